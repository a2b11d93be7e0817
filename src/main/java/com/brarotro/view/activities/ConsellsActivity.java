/*
 * Shows tips from a string-array resource one at a time, with previous and next controls to step
 * through them. Each time the screen comes back, onResume reloads the array, resets to the first
 * tip and shows only the next arrow. onClick moves the shared static index and switches arrow
 * visibility: previous is hidden on the first tip and next is hidden on the last. The toolbar's
 * home arrow acts as back.
 */
package com.brarotro.view.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;

public class ConsellsActivity extends AppCompatActivity implements View.OnClickListener {
	private final static String TAG = ConsellsActivity.class.getName();

	/**
	 * Index into consells of the tip on screen. It is static, so all instances share it, and
	 * onResume resets it to 0.
	 */
	private static int numConsell = 0;
	private static String[] consells = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apendre_consells);

		// Configura la Toolbar.
		Toolbar toolbar = findViewById(R.id.apendre_consells_toolbar);
		toolbar.setTitle(R.string.consells);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);
	}
	
	@Override
    protected void onResume() {
		super.onResume();

		// Ajusta l'alçada de l'scroll al tamany de la pantalla.
		int[] screenProperties = BraroTroUtilities.getScreenProperties(this);
		// If the scroll view cannot be found or resized, the error is logged and the rest of
		// onResume still runs.
		try {
			ScrollView scroll = findViewById(R.id.consellsScroll);
			ViewGroup.LayoutParams params = scroll.getLayoutParams();
			// The scroll area is set to 55% of the second value returned by getScreenProperties,
			// so 1920 gives 1056.
			params.height = (int) Math.round(screenProperties[1] * 0.55);
			scroll.setLayoutParams(params);
		} catch (Exception e) {
			Log.e(TAG, "Excepcio a ajustar tamany consells " + e.toString());
		}

		// Carrega els consells.
		numConsell = 0;
		consells = getResources().getStringArray(R.array.consells_array);
		TextView info = findViewById(R.id.consellsText);
		info.setText(consells[numConsell]);

		// Treu la fletxa anterior.
		findViewById(R.id.consellsAnt).setVisibility(View.INVISIBLE);
		findViewById(R.id.consellsAntArrow).setVisibility(View.INVISIBLE);

		// Mostra la fletxa seguent.
		findViewById(R.id.consellsSeg).setVisibility(View.VISIBLE);
		findViewById(R.id.consellsSegArrow).setVisibility(View.VISIBLE);

		// Activa els botons.
		findViewById(R.id.consellsAnt).setOnClickListener(this);
		findViewById(R.id.consellsAntArrow).setOnClickListener(this);
		findViewById(R.id.consellsSeg).setOnClickListener(this);
		findViewById(R.id.consellsSegArrow).setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.consellsAntArrow:
			case R.id.consellsAnt:
				// Going back to index 0 hides the previous controls. Reaching the penultimate tip
				// (length - 2, e.g. 3 of 5 tips) means the last tip was just left, so the next
				// controls come back.
				numConsell--;
				if (numConsell == 0) {
					findViewById(R.id.consellsAnt).setVisibility(View.INVISIBLE);
					findViewById(R.id.consellsAntArrow).setVisibility(View.INVISIBLE);
				}
				else if (numConsell == consells.length - 2) {			// penultim consell.
					findViewById(R.id.consellsSeg).setVisibility(View.VISIBLE);
					findViewById(R.id.consellsSegArrow).setVisibility(View.VISIBLE);
				}
				break;
			case R.id.consellsSegArrow:
			case R.id.consellsSeg:
				// Going forward to index 1 means the first tip was just left, so the previous
				// controls reappear. At length - 1 or beyond, the next controls are hidden.
				numConsell++;
				if (numConsell == 1) {						// segon consell
					findViewById(R.id.consellsAntArrow).setVisibility(View.VISIBLE);
					findViewById(R.id.consellsAnt).setVisibility(View.VISIBLE);
				}
				else if (numConsell >= consells.length - 1) {		// ultim consell.
					findViewById(R.id.consellsSeg).setVisibility(View.INVISIBLE);
					findViewById(R.id.consellsSegArrow).setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
		}

		// This range check keeps the array access in bounds. An out-of-range index leaves the
		// previous text showing.
		if (numConsell >= 0 && numConsell <= consells.length - 1) {
			((TextView) findViewById(R.id.consellsText)).setText(consells[numConsell]);
		}
	}

	/**
	 * Gestiona la fletxa enrere de la Toolbar.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
