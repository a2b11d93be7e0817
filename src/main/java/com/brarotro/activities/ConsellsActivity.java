/*
 * Shows tips from a string array one at a time, with a previous and a next control (each a text
 * view plus an arrow) to step through them. onResume sizes the scroll area, goes back to the first
 * tip and sends all four controls to onClick, so each return to the screen starts over. onClick
 * moves the shared index and shows or hides the controls, so the previous pair is hidden on the
 * first tip and the next pair on the last. Flurry sessions open in onStart and close in onStop.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brarotro.utilities.BraroTroUtilities;

public class ConsellsActivity extends Activity implements View.OnClickListener {
	private static final String TAG = ConsellsActivity.class.getName();
	
	/**
	 * Static, so every instance shares the index and the array; onResume resets both before
	 * onClick uses them.
	 */
	private static int numConsell = 0;
	private static String[] consells = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarGenerator.setWindowProperties(this);
		setContentView(R.layout.apendre_consells);
	}
	
	@Override
	public void onPostCreate(Bundle savedInstance) {
		super.onPostCreate(savedInstance);
		
		String titol = getString(R.string.consells);
		ActionBarGenerator.setActionBar(this, titol );
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	protected void onResume() {
		super.onResume();

		// Ajustem el tamany de la finestra de consells de l'activitat
		int[] prop = BraroTroUtilities.getScreenProperties(this);
		try {
			ScrollView scroll = (ScrollView)findViewById(R.id.consellsScroll);
			ViewGroup.LayoutParams params = scroll.getLayoutParams();
			// Undefined or square orientation gets 55% of the second screen value and others get
			// 40%; for a value of 1000 that gives 550 or 400.
			if (prop[0]==Configuration.ORIENTATION_UNDEFINED || prop[0]==Configuration.ORIENTATION_SQUARE )
				params.height = (int)Math.round(prop[1]*0.55);
			else
				params.height = (int)Math.round(prop[1]*0.4);
				
			scroll.setLayoutParams(params);
		} catch (Exception e) {
			Log.e(TAG, "Excepcio a ajustar tamany consells " + e.toString());
		}
		
		//Inicialitza la llista de consells
		numConsell = 0;
		consells = getResources().getStringArray(R.array.consells_array);
		((TextView)findViewById(R.id.consellsText)).setText(consells[numConsell]);
		// Only the next pair is visible at first, because the first tip is showing.
		findViewById(R.id.consellsAnt).setVisibility(View.INVISIBLE);
		findViewById(R.id.consellsAntArrow).setVisibility(View.INVISIBLE);
		findViewById(R.id.consellsSeg).setVisibility(View.VISIBLE);
		findViewById(R.id.consellsSegArrow).setVisibility(View.VISIBLE);
		
		findViewById(R.id.consellsAnt).setOnClickListener(this);
		findViewById(R.id.consellsAntArrow).setOnClickListener(this);
		findViewById(R.id.consellsSeg).setOnClickListener(this);
		findViewById(R.id.consellsSegArrow).setOnClickListener(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
	
	// --------------------------------------
	// IMPLEMENTACIÓ DE LA INTERFICIE ONCLICK
	// --------------------------------------
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.consellsAntArrow:
			case R.id.consellsAnt:
				// Reaching index 0 hides the previous pair. Stepping back to the second-to-last
				// tip shows the next pair again; with 5 tips that is going from 4 to 3.
				numConsell--;
				if (numConsell==0) {
					findViewById(R.id.consellsAnt).setVisibility(View.INVISIBLE);
					findViewById(R.id.consellsAntArrow).setVisibility(View.INVISIBLE);
				}
				else if (numConsell==consells.length-2) {
					findViewById(R.id.consellsSeg).setVisibility(View.VISIBLE);
					findViewById(R.id.consellsSegArrow).setVisibility(View.VISIBLE);				
				}
				
				break;
			case R.id.consellsSegArrow:
			case R.id.consellsSeg:
				// Leaving the first tip shows the previous pair, and reaching the last index hides
				// the next pair.
				numConsell++;
				if (numConsell==1) {
					findViewById(R.id.consellsAnt).setVisibility(View.VISIBLE);
					findViewById(R.id.consellsAntArrow).setVisibility(View.VISIBLE);
				}
				else if (numConsell >= consells.length-1) {
					findViewById(R.id.consellsSeg).setVisibility(View.INVISIBLE);
					findViewById(R.id.consellsSegArrow).setVisibility(View.INVISIBLE);
				}
				break;
		}
		
		// The text changes only while the index lies inside the array.
		if (numConsell >= 0 && numConsell<=consells.length-1) {
			((TextView)findViewById(R.id.consellsText)).setText(consells[numConsell]);
		}
	}
	
}
