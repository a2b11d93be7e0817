/*
 * Creates a new user record, or edits one passed by id, from a species, a comment, a photo and a
 * position. CarregaDadesInicial fills the form from the launching intent, from saved state after
 * recreation, or from a later intent through onNewIntent. The photo buttons start the camera, or
 * in edit mode a gallery chooser, and onActivityResult hands the result to tractaImatgeCapturada
 * or tractaImatgeTriada. These keep pathImage, pathImageAnt and ctrlFotos in step. guardarBolet
 * either updates the loaded record or, for a new one, checks the GPS fix before InsertarBolet
 * writes it. The position of a new record comes from GPSManager; in edit mode it comes from the
 * map screen's result.
 */
package com.brarotro.view.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.maps.model.LatLng;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.persistence.BoletCompartitDao;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.receiver.SyncReceiver;
import com.brarotro.utilities.BitmapUtils;
import com.brarotro.utilities.FileUtilities;
import com.brarotro.utilities.GPS.GPSManager;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class TrobatActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnClickListener {

	private static final String TAG = TrobatActivity.class.getName();
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell which
	 * launched screen has returned.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int ACTIVITY_SELECT_IMAGE = 300;
	private static final int ACTIVITY_CHANGE_LOCATION_VALUE = 400;
	protected static final int QUE_ES_REQUEST_CODE = 10;
	private static final int EDIT_TIPUS_ACTIVITY_REQUEST_CODE = 200;

	/**
	 * Ids for showDialog. onCreateDialog builds each dialog once, and onPrepareDialog refreshes
	 * the GUARDAR_BOLET_GPS_ERR title before every showing.
	 */
	private static final int DIALOG_ERR_NO_SD = 1;
	private static final int DIALOG_ERR_NO_CAMERA = 2;
	private static final int DIALOG_ERR_NO_FOTO = 3;
	private static final int DIALOG_COMPARTIR = 4;
	private static final int GUARDAR_BOLET_GPS_ERR = 5;

	private ImageView boletTipus;
	private ImageView imatge;
	private ImageView trobatPosicio;
	private EditText comentari;
	private TextView textBoletTipus;
	private TextView textImatge;

	/**
	 * Species chosen for the record; null means none. It is written into the record on both update
	 * and insert.
	 */
	private BoletCore especie;

	/**
	 * Content Uri passed to the camera as EXTRA_OUTPUT and later read back by
	 * AsyncBitmapWorkerTask. It is kept in saved state because the activity can be recreated while
	 * the camera is open.
	 */
	private Uri fileUri;
	/**
	 * Path of the photo that will be saved with the record. ferFoto sets it to the capture target
	 * before launching, and the result handlers then restore it or replace it.
	 */
	private String pathImage;
	/**
	 * Value pathImage had before the latest ferFoto call, put back when the pick is cancelled,
	 * fails or yields no usable file.
	 */
	private String pathImageAnt;
	private GPSManager gpsManager;

	/**
	 * Fix read by guardarBolet. InsertarBolet stores it, and the GPS dialog shows its accuracy in
	 * the title.
	 */
	private Location coordenadesBolet = null;

	Intent intentInicial;
	/**
	 * Raw capture path from the last accepted camera result. When a newer capture arrives, this
	 * file is deleted.
	 */
	private String ctrlFotos;
	/**
	 * Selector passed to getNomByTipus to choose which of a species' names the label shows.
	 */
	private int tipusNom = 0;
	private boolean editar = false;
	private BoletUsuari bolEditar = null;

	/**
	 * Position returned by the map screen. A presicioEditar of 0 means no position was picked, and
	 * guardarBolet then keeps the stored one.
	 */
	private double latitudEditar = 0;
	private double longitudEditar = 0;
	private float presicioEditar = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trobat);

		// Shared location manager. onStop, onDestroy, turnOnLocation and guardarBolet all work
		// through it.
		gpsManager = GPSManager.getInstance(this);

		boletTipus = findViewById(R.id.trobatTipus);
		textBoletTipus = findViewById(R.id.trobatTipusTextImg);

		comentari = findViewById(R.id.trobatComentari);
		imatge = findViewById(R.id.trobatFoto);
		textImatge = findViewById(R.id.trobatTextImg);
		trobatPosicio = findViewById(R.id.trobatPosicioGPS);

		imatge.setOnClickListener(this);
		boletTipus.setOnClickListener(this);

		findViewById(R.id.trobatGuardar).setOnClickListener(this);
		trobatPosicio.setOnClickListener(this);

		tipusNom = BraroTroUtilities.getTipusNomsBolets(this);

		Intent intent = getIntent();

		// On recreation, the saved "edit", "idBolet" and "IdEspecie" values are copied back into
		// the intent, so CarregaDadesInicial has one source to read. -1 means absent and is not
		// copied. The photo and a position picked on the map come back as they were.
		if (savedInstanceState != null) {
			intent.putExtra("edit", savedInstanceState.getBoolean("edit", false));
			int idBolet = savedInstanceState.getInt("idBolet", -1);
			if (idBolet != -1) {
				intent.putExtra("idBolet", idBolet);
			}

			int idEspecie = savedInstanceState.getInt("IdEspecie", -1);
			if (idEspecie != -1) {
				intent.putExtra("IdEspecie", idEspecie);
			}
			fileUri = savedInstanceState.getParcelable("fileUri");
			pathImage = savedInstanceState.getString("pathImage");
			pathImageAnt = savedInstanceState.getString("pathImageAnt");
			latitudEditar = savedInstanceState.getDouble("latitudEditar");
			longitudEditar = savedInstanceState.getDouble("longitudEditar");
			presicioEditar = savedInstanceState.getFloat("presicioEditar");
		} else {
			// The launching intent is kept only on first creation; after recreation the field
			// stays null.
			intentInicial = intent;
		}

		CarregaDadesInicial(intent);
		// Runs after CarregaDadesInicial, so a photo taken before recreation is loaded after the
		// record's stored photo, into the same view.
		if (pathImage != null) {
			carregaImatge(pathImage);
		}

		Toolbar toolbar = findViewById(R.id.trobat_toolbar);
		toolbar.setTitle(R.string.tit_trobat);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);

    }

	/**
	 * Saves the keys onCreate reads back on recreation, which the camera can also cause while it
	 * is in front, with the photo being taken or chosen and a position picked on the map.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("edit", editar);
		if (bolEditar != null) {
			outState.putInt("idBolet", bolEditar.getIdBoletUsuari());
		}
		if (especie != null) {
			outState.putInt("IdEspecie", especie.getIdBolet());
		}
		outState.putParcelable("fileUri", fileUri);
		outState.putString("pathImage", pathImage);
		outState.putString("pathImageAnt", pathImageAnt);
		outState.putDouble("latitudEditar", latitudEditar);
		outState.putDouble("longitudEditar", longitudEditar);
		outState.putFloat("presicioEditar", presicioEditar);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// handle arrow click here
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * A new intent reaches the running screen, for example one carrying IdEspecie. If a record is
	 * already loaded, "edit" is forced to true so CarregaDadesInicial stays in edit mode. The
	 * record is only reloaded if the intent also carries idBolet.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (bolEditar != null) {
			intent.putExtra("edit", true);
		}
		intentInicial = intent;
		CarregaDadesInicial(intent);
	}

	/**
	 * Two paths. In edit mode it loads the record for idBolet and fills species, comment and
	 * photo, then returns. Otherwise it reads an optional species, hides the map button and asks
	 * for fine location. A grant then reaches turnOnLocation through onRequestPermissionsResult.
	 * Failures are logged and clear the species label.
	 */
	private void CarregaDadesInicial(Intent intent) {
		try {
			editar = intent.getBooleanExtra("edit", false);
			if (editar) {
				int idBolet = intent.getIntExtra("idBolet", -1);
				if (idBolet != -1) {
					try {
						bolEditar = PersistenceData
								.getInstance(this)
								.getBoletUsuariById(idBolet);
					} catch (Exception ex) {
						Log.e(TAG, "Error al carregar el bolet del usuari "
								+ String.valueOf(idBolet));
					}

					if (bolEditar != null) {
						// An IdEspecie in the intent takes priority over the species already
						// stored on the record.
						int idEspecie = intent.getIntExtra("IdEspecie", -1);
						if (idEspecie != -1) {
							especie = PersistenceData.getInstance(this)
									.getBoletCoreById(idEspecie);
							textBoletTipus.setText(especie.getNomByTipus(tipusNom));
							// Alpha 0.5 marks the picker as holding a species. The error paths put
							// it back to 1.0.
							boletTipus.setAlpha(0.5F);

						} else if (bolEditar.getEspecie() != null) {
							textBoletTipus.setText(bolEditar.getEspecie()
									.getNomByTipus(tipusNom));
							especie = bolEditar.getEspecie();
							boletTipus.setAlpha(0.5F);
						}

						if (bolEditar.getComentari() != null) {
							comentari.setText(bolEditar.getComentari());
						}

						String nomFoto = bolEditar.getNomFoto();
						// The stored photo is shown only if its file still exists; otherwise the
						// placeholder and the hint text appear.
						if (nomFoto != null && new File(nomFoto).exists()) {
							File foto = new File(nomFoto);
							Picasso.get().load(foto).error(R.drawable.no_foto).into(imatge);
							textImatge.setVisibility(View.INVISIBLE);
						} else {
							imatge.setImageResource(R.drawable.no_foto);
							textImatge.setVisibility(View.VISIBLE);
						}
					}
				}
				// Edit mode never requests location and keeps the map button visible, because its
				// position comes from the map screen.
				return;
			}

			try {
				int idEspecie = intent.getIntExtra("IdEspecie", -1);
				if (idEspecie != -1) {
					especie = PersistenceData.getInstance(this)
							.getBoletCoreById(intent.getIntExtra("IdEspecie", -1));
					textBoletTipus.setText(especie.getNomByTipus(tipusNom));
					boletTipus.setAlpha(0.5F);
				}
			} catch (Exception e) {
				Log.e(TAG, "Error al carregar el tipus de bolet " + e.getMessage());
				textBoletTipus.setText("");
				boletTipus.setAlpha(1.0F);
			}

			trobatPosicio.setVisibility(View.GONE);
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
		} catch (Exception ex) {
			Log.e(TAG, "Error al carregar les dades " + ex.getMessage());
			textBoletTipus.setText("");
			boletTipus.setAlpha(1.0F);
		}
	}
    
    /**
     * If the GPS provider is on, location updates start. If not, a non-cancelable dialog offers
     * the system location settings, and declining simply closes it.
     */
    private void turnOnLocation() {

        if (gpsManager.isEnabledGPSLocation()) {
            gpsManager.turnOnLocation();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);
            String msg = getString(R.string.msg_gps_desconectat);

            String strActivar = getString(R.string.activar);
            String strNoActivar = getString(R.string.no_activar);
            builder.setTitle("GPS")
                    .setMessage(msg)
                    .setCancelable(false)
                    .setNegativeButton(strNoActivar,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(strActivar,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    startActivity(new Intent(
                                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            });

            builder.show();
        }
    }

	@Override
	public void onStop() {
		super.onStop();
		// Only in new-record mode. It calls maxPositionsLocation(false) to reverse the true value
		// set by the GPS dialog's wait option.
		if (!editar) {
			gpsManager.maxPositionsLocation(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Location updates stop when the screen is destroyed, in both modes.
		gpsManager.turnOffLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.trobatFoto:
				ferFoto();
				break;
			case R.id.trobatGuardar:
				guardarBolet();
				break;
			// The map screen is opened in its edit mode with the record id and current position,
			// if any. Its answer comes back under ACTIVITY_CHANGE_LOCATION_VALUE.
			case R.id.trobatPosicioGPS:
				Intent i = new Intent(this, MapaBoletsActivity.class);
				i.putExtra("mapa", MapaBoletsActivity.MAPA_EDITAR_BOLET);
				if (bolEditar != null) {
					i.putExtra("idBolet", bolEditar.getIdBoletUsuari());
					if (bolEditar.getPosicio() != null) {
						i.putExtra("latiud", bolEditar.getPosicio().getLatitud());
						i.putExtra("longitud", bolEditar.getPosicio().getLongitud());
					}
				}
				startActivityForResult(i, ACTIVITY_CHANGE_LOCATION_VALUE);
				break;
			case R.id.trobatTipus:
				// Started without a request code, so onActivityResult receives nothing from the
				// species grid. FLAG_ACTIVITY_SINGLE_TOP is set on the intent.
				Intent intent = new Intent();
				if (bolEditar != null) {
					intent.putExtra("idBolet", bolEditar.getIdBoletUsuari());
				}
				intent.setClass(this, QueEsGridActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Without camera permission, it asks for it and runs again from onRequestPermissionsResult.
	 * pathImage is set to the capture target before launch, so the camera output can be found
	 * afterwards. pathImageAnt keeps the photo chosen before, for a cancelled or failed pick.
	 */
	public void ferFoto() {

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			// With no SD card available, only the error dialog is shown, and pathImage and
			// pathImageAnt stay untouched.
			if (!BraroTroUtilities.sdDisponible()) {
				showDialog(DIALOG_ERR_NO_SD);
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				File mediaFile = FileUtilities.getOutputMediaFile(getExternalFilesDir(Environment.DIRECTORY_PICTURES), FileUtilities.getFotosDir(), "");
				pathImageAnt = pathImage;
				pathImage = mediaFile.getAbsolutePath();

				// The camera writes through a FileProvider Uri whose authority is the package name
				// plus ".file.provider". The read grant flag travels with the intent.
				fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider" , mediaFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				// A new record goes straight to the camera, and only if some app handles the
				// capture intent. Edit mode instead opens a chooser of gallery apps with the
				// camera added as an extra entry.
				if (!editar) {
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
					}
				} else {
					Intent getImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
					getImageIntent.setType("image/*");
					getImageIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
					Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
					chooserIntent.putExtra(Intent.EXTRA_INTENT, getImageIntent);

					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intent});
					startActivityForResult(chooserIntent, ACTIVITY_SELECT_IMAGE);
				}
			}
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
		}
	}

	/**
	 * Both permission requests use code 0, so the granted permission's name decides what runs. A
	 * denial does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (permissions[0].equals(Manifest.permission.CAMERA)) {
				ferFoto();
			} else if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
				turnOnLocation();
			}
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
				tractaImatgeCapturada(resultCode, data);
				break;
			case EDIT_TIPUS_ACTIVITY_REQUEST_CODE:
				break;
			case ACTIVITY_SELECT_IMAGE:
				tractaImatgeTriada(resultCode, data);
				break;
			case ACTIVITY_CHANGE_LOCATION_VALUE:
				// The map returns a LatLng under "location". Precision 3 marks it as picked, so
				// guardarBolet replaces the stored position; a cancel leaves the fields as they
				// were.
				if (resultCode == Activity.RESULT_OK) {
					LatLng latLong = data.getParcelableExtra("location");
					if (latLong != null) {
						latitudEditar = latLong.latitude;
						longitudEditar = latLong.longitude;
						presicioEditar = 3F;
					}
				}
				break;
		}
	}

	/**
	 * On success, the previous raw capture is deleted and a fresh target file is made for a
	 * downscaled copy. The raw photo is shown at once. AsyncBitmapWorkerTask later points
	 * pathImage at the copy. Example: first capture A, nothing deleted, ctrlFotos becomes A.
	 * Second capture B deletes A, and ctrlFotos becomes B.
	 */
	private void tractaImatgeCapturada(int resultCode, Intent data) {
		switch (resultCode) {
			case Activity.RESULT_OK:
				try {
					if (pathImage != null && ctrlFotos != null) {
						File foto = new File(ctrlFotos);
						if (foto.exists()) {
							foto.delete();
						}
					}

					File mediaFile = FileUtilities.getOutputMediaFile(getExternalFilesDir(Environment.DIRECTORY_PICTURES), FileUtilities.getFotosDir(), "");
					saveImage(fileUri, mediaFile.getAbsolutePath());

					// ctrlFotos takes the raw capture path, not the copy, so a later capture
					// deletes only raw files.
					ctrlFotos = pathImage;
					carregaImatge(pathImage);
				}
				catch (Exception e) {
					Toast.makeText(this,	getString(R.string.trobatErrorFoto), Toast.LENGTH_SHORT).show();
					Log.e(TAG, e.getMessage());
				}
				break;
			// The pending path is dropped and the photo chosen before, still shown, is the one
			// saved with the record.
			case Activity.RESULT_CANCELED:
				pathImage = pathImageAnt;
				Toast.makeText(this, getString(R.string.trobatCancelFoto), Toast.LENGTH_SHORT).show();
				break;
			default:
				pathImage = pathImageAnt;
				Toast.makeText(this, getString(R.string.trobatErrorFoto),Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * Handles the edit-mode chooser. It uses the same cancel and error rules as the camera
	 * handler.
	 */
	private void tractaImatgeTriada(int resultCode, Intent data) {
		switch (resultCode) {
			case Activity.RESULT_OK:
				try {
					// No data means the camera entry of the chooser was used and wrote to
					// pathImage. Otherwise the gallery Uri is resolved to a file path, and
					// pathImage goes back to the photo chosen before if that file does not exist.
					if (data == null) {
						if (pathImage != null && ctrlFotos != null) {
							File foto = new File(ctrlFotos);
							if (foto.exists()) {
								foto.delete();
							}
						}

						ctrlFotos = pathImage;
						carregaImatge(pathImage);
					} else {
						// pathImage is reset first, because the camera target prepared by ferFoto
						// was not used when a gallery image comes back.
						pathImage = pathImageAnt;
						Uri selectedImage = data.getData();

						// The gallery Uri is turned into a file path, so the record stores the
						// gallery file itself and not a copy.
						String path = FileUtilities.getRealPathFromURI(this, selectedImage);
						File f = new File(path);

						if (f.exists()) {
							pathImage = f.getAbsolutePath();
							carregaImatge(f.getAbsolutePath());
						}
					}
				}
				catch (Exception e) {
					Toast.makeText(this,	getString(R.string.trobatErrorFoto), Toast.LENGTH_SHORT).show();
					Log.e(TAG, "Error: " + e.getMessage());
				}
				break;
			case Activity.RESULT_CANCELED:
				pathImage = pathImageAnt;
				Toast.makeText(this, getString(R.string.trobatCancelFoto), Toast.LENGTH_SHORT).show();
				break;
			default:
				pathImage = pathImageAnt;
				Toast.makeText(this, getString(R.string.trobatErrorFoto),Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * Shows the file and hides the "no photo" hint. If the file is missing, the view is left
	 * unchanged.
	 */
	private void carregaImatge(String path) {
		File imgFile = new File(path);
		if (imgFile.exists()) {
			Picasso.get().load(imgFile).error(R.drawable.no_foto).into(imatge);
			textImatge.setVisibility(View.INVISIBLE);
		}
	}

	private void guardarBolet() {
		// Scans the file so it appears in the device's media collections.
		if (pathImage != null && new File(pathImage).exists()) {
			// Scan the file being saved
			MediaScannerConnection.scanFile(this,
					new String[] { pathImage }, null, null);
		}

		if (editar) {
			// Without a loaded record (no id passed, or loading failed) there is nothing to update.
			if (bolEditar == null) {
				Toast.makeText(this, getString(R.string.trobatErrorGuardarBD), Toast.LENGTH_SHORT).show();
				return;
			}
			// The record's old photo path is taken before it is overwritten, so that file can be
			// deleted after a successful update.
			String fotoAntiga = bolEditar.getNomFoto();
			// A null pathImage means no new photo was chosen, and the record keeps its stored one.
			if (pathImage != null) {
				bolEditar.setNomFoto(pathImage);
			}

			String comm = comentari.getText().toString();
			bolEditar.setComentari(comm);
			// The species is always written, so clearing especie also clears it on the record.
			bolEditar.setEspecie(especie);
			try {
				// The position is replaced only when the map screen returned one; until then the
				// edit fields hold 0 and the saved position is kept.
				GPS posicio = new GPS(latitudEditar, longitudEditar,
						presicioEditar);
				if (presicioEditar != 0) bolEditar.setPosicio(posicio);

				boolean actualitzat = PersistenceData.getInstance(this)
						.actualitzarBoletUsuari(bolEditar);

				if (!actualitzat) {
					Toast.makeText(this,
							getString(R.string.trobatErrorGuardarBD),
							Toast.LENGTH_SHORT).show();
				} else {
					// The record's old photo file is deleted only once the update stored a new path,
					// and only if it is one of the app's own photos, not a picked gallery image.
					if (pathImage != null && fotoAntiga != null && !fotoAntiga.equals(pathImage)) {
						File foto = new File(fotoAntiga);
						if (foto.exists() && new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
								FileUtilities.getFotosDir()).equals(foto.getParentFile())) {
							foto.delete();
						}
					}
					// Actualitzem el que tingui aquest bolet compartit
					try {
						// After a successful update, the shared copy of this record is also
						// updated. Any error there is ignored, and the screen still closes.
						BoletCompartitDao.getInstance().updateBoletCompartit(
								bolEditar);
					} catch (Exception ex) {

					}
					finish();
				}
			} catch (NumberFormatException ex) {
				Toast.makeText(this, R.string.trobatErrorGPS,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// A new record needs at least one of a comment, a species or a photo; a form with only
			// a position is rejected.
			if (comentari.getText().length() > 0 || especie != null
					|| pathImage != null) {

				// The current fix decides the path. No fix, or an accuracy radius above
				// GPS.LLINDAR_GPS, shows the GPS dialog instead of inserting.
				coordenadesBolet = gpsManager.getMyLocation();

				if (coordenadesBolet != null) {
					if (coordenadesBolet.getAccuracy() > GPS.LLINDAR_GPS) {
						showDialog(GUARDAR_BOLET_GPS_ERR);
					} else {
						InsertarBolet();
					}
				} else {
					showDialog(GUARDAR_BOLET_GPS_ERR);
				}
			} else {
				Toast.makeText(this, R.string.search_trobat_buit, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Inserts a new record with id -1, the current date and the fix read by guardarBolet. The
	 * position stays null when there is no fix, which can happen through the dialog's save option.
	 */
	public void InsertarBolet() {
		String comm = comentari.getText().toString();
		String nomImatge = null;
		if (pathImage != null) {
			nomImatge = pathImage;
		}

		GPS posicio = null;
		if (coordenadesBolet != null) {
			posicio = new GPS(coordenadesBolet.getLatitude(),
					coordenadesBolet.getLongitude(),
					coordenadesBolet.getAccuracy());
		}

		BoletUsuari bolUsuari = new BoletUsuari(
				-1, new Date(), especie,
				posicio, nomImatge, comm);

		boolean inserit = PersistenceData
				.getInstance(this).afegirBoletUsuari(bolUsuari);

		if (!inserit) {
			Toast.makeText(this, getString(R.string.trobatErrorGuardarBD),
					Toast.LENGTH_SHORT).show();
		} else {
			// The broadcast is limited to this app's package so only its own SyncReceiver gets the
			// new-record notice. The screen closes only after a successful insert.
			sendBroadcast(new Intent(SyncReceiver.NOU_BOLET_USUARI).setPackage(getPackageName()));
			finish();
		}
	}

	/**
	 * The item order matches onClick(DialogInterface, int): 0 saves, 1 waits, and 2, present only
	 * when GPS is disabled, opens the location settings. The dialog cannot be dismissed by back or
	 * an outside tap, so one item must be chosen.
	 */
	private Dialog getGPSDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);
		String[] simpleItems;
		if (gpsManager
				.isEnabledGPSLocation()) {
			simpleItems = new String[2];
			simpleItems[0] = getString(R.string.botoGuardar);
			simpleItems[1] = getString(R.string.botoEsperar);
			builder.setItems(simpleItems, this);
		} else {
			simpleItems = new String[3];
			simpleItems[0] = getString(R.string.botoGuardar);
			simpleItems[1] = getString(R.string.botoEsperar);
			simpleItems[2] = getString(R.string.botoActivarGPS);
			builder.setItems(simpleItems, this);
		}
		builder.setCancelable(false);

		String title = "";
		if (coordenadesBolet != null) {
			title += getString(R.string.dialogGPSNoAccurancy1);
			// The accuracy is cast to int, which truncates. For example, 37.8 metres appears as "
			// 37 ".
			title += " " + (int) coordenadesBolet.getAccuracy() + " ";
			title += getString(R.string.dialogGPSNoAccurancy2);
		} else {
			title = getString(R.string.dialogGPSError);
		}

		builder.setTitle(title);
		return builder.create();
	}

	/**
	 * showDialog reuses the dialog created the first time, so the title is rebuilt here from the
	 * current fix before each showing.
	 */
	public void updateGPSDialog(Dialog dialog) {
		String title = "";
		if (coordenadesBolet != null) {
			title += getString(R.string.dialogGPSNoAccurancy1);
			title += " " + (int) coordenadesBolet.getAccuracy() + " ";
			title += getString(R.string.dialogGPSNoAccurancy2);
		} else {
			title = getString(R.string.dialogGPSError);
		}
		dialog.setTitle(title);

	}

	/**
	 * Each error id maps to a message inside one shared error dialog. The GPS id gets its own item
	 * dialog, and any other id yields no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		String msg = null;
		switch (id) {
			case DIALOG_ERR_NO_SD:
				msg = getString(R.string.trobatErrNoSd);
				break;
			case DIALOG_ERR_NO_CAMERA:
				msg = getString(R.string.trobatErrNoCamera);
				break;
			case DIALOG_ERR_NO_FOTO:
				msg = getString(R.string.msg_compartir_err_no_foto);
				break;
			case GUARDAR_BOLET_GPS_ERR:
				return getGPSDialog();
		}

		if (msg != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);
			builder.setTitle(getString(R.string.trobatError))
					.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			return builder.create();

			// A null dialog will prevent the dialog from being shown
		} else {
			return null;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
			case GUARDAR_BOLET_GPS_ERR:
				updateGPSDialog(dialog);
				break;
		}
	}

	/**
	 * Item 0 inserts at once with whatever fix was last read, even an inaccurate or null one. Item
	 * 1 calls maxPositionsLocation(true) and leaves the screen open for another save.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			InsertarBolet();
			break;
		case 1:
			gpsManager.maxPositionsLocation(true);
			break;
		case 2:
			startActivity(new Intent(
					android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Runs the downscaling off the main thread, and onPostExecute swaps pathImage when it
	 * finishes. If the capture is replaced again before that, the first worker's result still
	 * overwrites pathImage.
	 */
	protected void saveImage(Uri uri, String path) {
		new AsyncBitmapWorkerTask(uri, path).execute();
	}

	protected class AsyncBitmapWorkerTask extends
			AsyncTask<Void, Void, String> {

		private final Uri uriBitmap;
		private final String path;

		public AsyncBitmapWorkerTask(Uri uriBitmap, String path) {
			this.uriBitmap = uriBitmap;
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Makes two passes over the stream. The first decodes only the bounds to choose
		 * inSampleSize for a 500 by 500 target. The second decodes the scaled bitmap, rotates it
		 * as required and writes it to path. An IOException or a missing output file returns null.
		 */
		@Override
		protected String doInBackground(Void... unused) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			try {
				InputStream is = getContentResolver().openInputStream(uriBitmap);
				BitmapFactory.decodeStream(is, null, options);
				is.close();

				options.inSampleSize = BitmapUtils
						.calculateInSampleSize(options, 500, 500);
				options.inJustDecodeBounds = false;

				Bitmap b = BitmapFactory
						.decodeStream(
								getContentResolver()
										.openInputStream(uriBitmap),
								null, options);

				b = BitmapUtils.rotateImageIfRequired(b, uriBitmap, TrobatActivity.this);
				BitmapUtils.saveBitmap(b, path);

				File file = new File(path);
				if (file.exists()) {
					return file.getPath();
				}
			} catch (IOException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String pathImg) {
			super.onPostExecute(pathImg);

			// From here on the saved record points to the downscaled copy instead of the raw
			// capture. If the copy failed, the raw capture stays.
			if (pathImg != null) {
				carregaImatge(pathImg);
				pathImage = pathImg;
			}
		}

	}

}
