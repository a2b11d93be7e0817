package com.brarotro.view.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brarotro.view.fragments.MapaBoletsFragment;
import com.brarotro.view.fragments.OnErenLlistatFragment;

import java.util.ArrayList;

/**
 * Two fixed tabs, at the positions given by LLISTA_ON_EREN and MAPA.
 */
public class TabsOnErenAdapter extends FragmentPagerAdapter {

	public static final int LLISTA_ON_EREN = 0 ;
	public static final int MAPA = 1;
	
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    public TabsOnErenAdapter(FragmentManager fm, ArrayList<String> titles) {
        // Only the visible tab's fragment reaches the resumed state.
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        // Both fragments are created once here and reused for every getItem call, unless
        // instantiateItem finds them already in the FragmentManager.
        this.fragments = new ArrayList<>(2);
        
        this.fragments.add(new OnErenLlistatFragment());
        this.fragments.add(new MapaBoletsFragment());
    }

    @Override
    public Fragment getItem(int i) {
        if(i < this.fragments.size())
            return this.fragments.get(i);
        else
            return null;
    }

    /**
     * The pager may reuse a fragment the FragmentManager kept (e.g. after a rotation) instead of
     * the one made here, so the list keeps the fragment that is really shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        Fragment fragment = (Fragment) super.instantiateItem(container, i);
        this.fragments.set(i, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // A position with no title shows empty text.
        if(i < this.titles.size())
            return this.titles.get(i);
        else
            return "";
    }

	@Override
	public int getCount() {
		return 2;
	}		
}
