/*
 * Hosts a two-tab pager, with the list tab first and the map tab second, and sends sort and filter
 * choices from a toolbar popup and two dialogs to the fragment of the visible tab. The pager's
 * page-change callback keeps selected in step with the visible tab. getTabActual casts the adapter
 * item at that index to the filter interface, so every sort or filter call depends on that index.
 * The popup is built fresh on each opening, and its open state is tracked through the dismiss
 * callback. The species and date dialogs keep their choices in fields that are read when their
 * confirm button is pressed.
 */
package com.brarotro.view.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.TabsOnErenAdapter;
import com.brarotro.view.fragments.TabsOnErenFiltreInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Serves as click listener for the popup entries, dismiss listener for the popup and page-change
 * listener for the pager, so all three callbacks share the fields below.
 */
public class OnErenTabsActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener, ViewPager.OnPageChangeListener {

	private static final String TAG = OnErenTabsActivity.class.getName();

	private ViewPager onErenPager;
	private TabLayout onErenTabLayout;
	private TabsOnErenAdapter adapter;
	/**
	 * Current popup; showPopupOrdenacio replaces it with a new instance on each run, and each
	 * popup entry handler dismisses it before acting.
	 */
	private PopupWindow pw = null;
	/**
	 * True from the moment the popup is shown until onDismiss runs, which lets the toolbar action
	 * toggle the popup open or closed.
	 */
	private boolean popupObert = false;
	private String idTabLlista = null;
	private String idTabMapa = null;
	private String idTabLlistaCompartits = null;

	// Dialeg data
	private DatePicker dpIni = null;
	private DatePicker dpFi = null;
	/**
	 * Index of the visible tab, 0 for the list tab and 1 for the map tab given the title order in
	 * onCreate; only onPageSelected updates it.
	 */
	private int selected = 0;
	private boolean shareBoletActiu = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabs_on_eren);

		onErenPager = findViewById(R.id.on_eren_pager);
		onErenTabLayout = findViewById(R.id.on_eren_tab_layout);

		// The order in which titles are added fixes the tab indices that showPopupOrdenacio uses
		// to pick the popup layout.
		ArrayList<String> titols = new ArrayList<String>();
		titols.add(getString(R.string.menu_on_eren_llista));
		titols.add(getString(R.string.menu_on_eren_mapa));

		adapter = new TabsOnErenAdapter(getSupportFragmentManager(), titols);

		onErenPager.setAdapter(adapter);
		onErenTabLayout.setupWithViewPager(onErenPager);
		// Registering this activity is what keeps selected in step with swipes and tab taps.
		onErenPager.addOnPageChangeListener(this);

		// Afegim toolbar
		Toolbar toolbar = findViewById(R.id.tabs_on_eren_toolbar);
		toolbar.setTitle(R.string.tit_menu_on_eren);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_oneren, menu);
		// With no stored records the sort and filter action is hidden, which matches the early
		// return in showPopupOrdenacio.
		if (PersistenceData.getInstance(this).getBoletsUsuari().size() == 0) {
			MenuItem opcio = menu.findItem(R.id.ic_action_oneren);
			opcio.setVisible(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View view) {

		// Each branch dismisses the popup first, which also clears popupObert through onDismiss.
		// It then calls the current tab directly or opens a dialog whose confirm button does that
		// later.
		switch (view.getId()) {

			// Opcions d'ordenacio
			case R.id.id_pop_ordenar_data:
				pw.dismiss();
				getTabActual().ordenaLlista("data");
				break;
			case R.id.id_pop_ordenar_bolet:
				pw.dismiss();
				getTabActual().ordenaLlista("nomBolet");
				break;

			// Opcions de filtre
			case R.id.id_pop_filtre_meus:
				pw.dismiss();
				getTabActual().filtreNomesMeus();
				break;
			case R.id.id_pop_filtre_compartits:
				pw.dismiss();
				getTabActual().filtreNomesCompartits();
				break;
			case R.id.id_pop_filtre_bolet:
				pw.dismiss();
				showSelEspecieDialog();
				break;
			case R.id.id_pop_filtre_data:
				pw.dismiss();
				showSelDataDialog();
				break;
			case R.id.id_pop_filtre_cap:
				pw.dismiss();
				getTabActual().resetFiltre();
				break;

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		int id = item.getItemId();
		switch (id) {
			case R.id.ic_action_oneren:
				// A second press on the action while the popup is open closes it instead of
				// building another one.
				if (popupObert) {
					pw.dismiss();
				} else {
					showPopupOrdenacio();
				}
				ret = true;
				break;
			case R.id.ic_action_posicio:
				getTabActual().activarPosicioUsuari();
				ret = true;
				break;
			case android.R.id.home:
				onBackPressed();
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	/**
	 * Retorn el fragment que es troba en el tab actiu
	 */
	private TabsOnErenFiltreInterface getTabActual() {
		// Requires the adapter item at index selected to implement the filter interface; otherwise
		// the cast throws ClassCastException.
		return (TabsOnErenFiltreInterface) adapter.getItem(selected);
	}

	/**
	 * Metode que mostra un pupupWindow amb les possibles opcions d'ordenacio
	 */
	private void showPopupOrdenacio() {

		List<BoletUsuari> boletUsuaris = PersistenceData.getInstance(this).getBoletsUsuari();

		// A null or empty record list means nothing is shown, and popupObert stays false.
		if (boletUsuaris == null || boletUsuaris.size() == 0) {
			// No hi ha res per ordenar!
			return;
		}

		LayoutInflater layoutInflater = getLayoutInflater();

		// The list tab wires sort by date, sort by name and the date, species and clear filters.
		// The other tab uses the map layout, hides the own and shared filter entries and wires
		// only the three filters.
		if (selected == 0) {
			View viewPopup = layoutInflater.inflate(R.layout.popup_oneren_llista, null);
			viewPopup.findViewById(R.id.id_pop_ordenar_data).setOnClickListener(this);
			viewPopup.findViewById(R.id.id_pop_ordenar_bolet).setOnClickListener(this);

			viewPopup.findViewById(R.id.id_pop_filtre_data).setOnClickListener(this);
			viewPopup.findViewById(R.id.id_pop_filtre_bolet).setOnClickListener(this);
			viewPopup.findViewById(R.id.id_pop_filtre_cap).setOnClickListener(this);

			// Width and height start at 0 and are replaced by the measured content size below.
			pw = new PopupWindow(viewPopup, 0, 0, true);
		} else {
			View viewPopup = layoutInflater.inflate(R.layout.popup_oneren_mapa, null);

			viewPopup.findViewById(R.id.id_pop_filtre_meus).setVisibility(View.GONE);
			viewPopup.findViewById(R.id.id_pop_filtre_compartits).setVisibility(View.GONE);
			viewPopup.findViewById(R.id.id_pop_filtre_data).setOnClickListener(this);
			viewPopup.findViewById(R.id.id_pop_filtre_bolet).setOnClickListener(this);
			viewPopup.findViewById(R.id.id_pop_filtre_cap).setOnClickListener(this);

			pw = new PopupWindow(viewPopup, 0, 0, true);
		}

		// Measuring with UNSPECIFIED lets the content take its natural size, which then becomes
		// the popup size.
		pw.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		pw.setWidth(pw.getContentView().getMeasuredWidth());
		pw.setHeight(pw.getContentView().getMeasuredHeight());
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
		// Anchored below the toolbar action view that opened it.
		pw.showAsDropDown(findViewById(R.id.ic_action_oneren));

		popupObert = true;

	}

	@Override
	public void onDismiss() {
		popupObert = false;
	}

	/**
	 * Static, so the species list and its flags are shared by all instances and stay until the
	 * next dialog replaces them.
	 */
	private static List<String> especies = null;
	private static boolean[] especiesSel = null;

	private void showSelEspecieDialog() {


		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);

			especies = PersistenceData.getInstance(this).getEspeciesBoletsUsuari(BraroTroUtilities.getTipusNomsBolets(this));

			// When the lookup returns null, no dialog is shown.
			if (especies == null) {
				return;
			}

			// One flag per species, cleared at each opening.
			especiesSel = new boolean[especies.size()];
			for (int i = 0; i < especiesSel.length; i++)
				especiesSel[i] = false;

			// Ordenem la llista per mostrar es noms en ordre alfabetic
			Collections.sort(especies);

			// The list is sorted before the adapter is built, so a row position from onItemClick
			// indexes the same species in both especies and especiesSel.
			ArrayAdapter adaptador = new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, especies);
			ListView mListView = new ListView(this);
			mListView.setAdapter(adaptador);
			mListView.setItemsCanFocus(false);
			mListView.setCacheColorHint(0);
			mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Flips the flag on each tap, mirroring the checked state shown by the
					// multiple-choice list.
					especiesSel[position] = !especiesSel[position];
				}
			});

			builder.setView(mListView);

			builder.setPositiveButton(getString(R.string.filtre_btn), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					List<String> especiesSeleccionades = new ArrayList<String>();
					for (int i = 0; i < especiesSel.length; i++)
						if (especiesSel[i])
							especiesSeleccionades.add(especies.get(i));

					// An empty selection clears the filter instead of filtering down to nothing.
					if (especiesSeleccionades.size() > 0) {
						getTabActual().filtreLlistaEspecie(especiesSeleccionades);
					} else {
						getTabActual().resetFiltre();
					}

				}
			});
			// Creem el dialeg
			AlertDialog dialog = builder.create();
			// mostrem el dialeg
			dialog.show();

		} catch (Exception e) {
			// Any failure while building the dialog is logged, and no dialog appears.
			Log.e(TAG, "Excepcio al crear dialeg pel filtre per especie " + e.getMessage());
		}

	}

	// Dates pel dialeg eleccio
	private Date dataIniSel;
	private Date dataFiSel;

	/**
	 * Metode que mostra el dialeg per filtrar les dates
	 */
	private void showSelDataDialog() {
		try {

			// Both bounds are reset to the current time on each opening, so earlier picks are not
			// carried over. If neither button is used, filtreData receives these two values.
			dataIniSel = new Date();
			dataFiSel = new Date();

			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.dialog_filtre_data, null);

			final Button butIni = view.findViewById(R.id.filtre_data_ini);
			final Button butFin = view.findViewById(R.id.filtre_data_fi);

			view.findViewById(R.id.filtre_data_ini).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Calendar cal = Calendar.getInstance();
					cal.setTime(dataIniSel);

					DatePickerDialog datePicker = new DatePickerDialog(OnErenTabsActivity.this, R.style.BraroTroDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
							// The picker's month is zero-based, hence the +1 in the label:
							// dayOfMonth 3, month 4 and year Y show as 3-5-Y.
							butIni.setText(dayOfMonth + "-" + (month + 1) + "-" + year);

							Calendar cal = Calendar.getInstance();
							cal.set(Calendar.YEAR, year);
							cal.set(Calendar.MONTH, month);
							cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							// The start bound moves to midnight, so the whole chosen day falls
							// inside the range.
							cal.set(Calendar.HOUR_OF_DAY, 0);
							cal.set(Calendar.MINUTE, 0);
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);

							dataIniSel = cal.getTime();
						}

					}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

					// The start picker cannot go past the current end bound, which keeps start no
					// later than end.
					datePicker.getDatePicker().setMaxDate(dataFiSel.getTime());
					datePicker.show();
				}
			});

			view.findViewById(R.id.filtre_data_fi).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Calendar cal = Calendar.getInstance();
					cal.setTime(dataFiSel);

					DatePickerDialog datePicker = new DatePickerDialog(OnErenTabsActivity.this, R.style.BraroTroDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
							butFin.setText(dayOfMonth + "-" + (month + 1) + "-" + year);

							Calendar cal = Calendar.getInstance();
							cal.set(Calendar.YEAR, year);
							cal.set(Calendar.MONTH, month);
							cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							// The end bound goes to 23:59:59 of the chosen day; milliseconds keep
							// the value they had when this Calendar was created.
							cal.set(Calendar.HOUR_OF_DAY, 23);
							cal.set(Calendar.MINUTE, 59);
							cal.set(Calendar.SECOND, 59);

							dataFiSel = cal.getTime();

						}

					}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

					// Mirrors the start picker: the end cannot be set before the current start
					// bound.
					datePicker.getDatePicker().setMinDate(dataIniSel.getTime());
					datePicker.show();
				}
			});

			builder.setView(view);
			builder.setPositiveButton(getString(R.string.filtre_btn), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {

					// The fields are read at confirm time, so the latest pick from either picker
					// is used.
					getTabActual().filtreData(dataIniSel, dataFiSel);

				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();

		} catch (Exception e) {
			Log.e(TAG, "Excepcio al crear el dialeg per filtrar dates " + e.getMessage());
		}
	}

	// ------------------ Overriding ViewPager -----------------------

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only page selection matters here; the two other pager callbacks are left empty.
		selected = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
