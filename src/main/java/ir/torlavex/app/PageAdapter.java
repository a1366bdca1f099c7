/*
 * Supplies the main screen's ViewPager with two pages, ShaerFragment at position 0 and
 * SherFragment at position 1, each labelled from tabTitle.
 */
package ir.torlavex.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class PageAdapter extends FragmentStatePagerAdapter {
    private String[] tabTitle = new String[]{"\u0634\u0639\u0640\u0640\u0631\u0627","\u0627\u0634\u0639\u0640\u0640\u0627\u0631"} ;
    /**
     * Must equal tabTitle's length: getPageTitle indexes that array directly, and getItem returns
     * null past position 1.
     */
    final int PageCount = 2 ;
    public PageAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0 :
                return new ShaerFragment();
            case 1 :
                return new SherFragment();

        }
        return null ;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }

    @Override
    public int getCount() {
        return PageCount;
    }
}
