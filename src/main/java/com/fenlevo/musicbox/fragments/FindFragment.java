/*
 * Switches three child pages inside one container when their tab labels are tapped, and slides
 * each new page in from the side that matches its tab position. init shows the first page and
 * records it as current. Each click then moves the current page and position into the "previous"
 * fields, hides the previous page, and adds or shows the chosen one in a single animated
 * transaction. The labels are recoloured so that only the selected tab is red.
 */
package com.fenlevo.musicbox.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlevo.musicbox.R;

/**
 * Hosts three tabs in R.id.find_content. Each child fragment is created once and afterwards only
 * hidden or shown, never replaced, so its state survives tab switches. They are added with tags,
 * so the ones the manager restores after the activity is re-created are taken back.
 */
public class FindFragment extends Fragment {

    /**
     * Tab labels. The selected one is coloured red and the others grey_33.
     */
    private TextView find_school_01_tv, find_school_02_tv, find_teacher_tv;

    private View findView;

    /**
     * Each child page is created on demand, either in init or on the first click of its tab, and
     * is reused after that.
     */
    private FindSchoolFragment_1 findSchoolFragment_01;
    private FindSchoolFragment_2 findSchoolFragment_02;
    private FindTeacherFragment findTeacherFragment;
    /**
     * upfragment is the page shown before the latest click and nextfragment the page shown after
     * it. A click hides upfragment.
     */
    private Fragment upfragment, nextfragment;
    /**
     * Tab positions used to pick the slide direction: school_01 is 0, teacher is 1 and school_02
     * is 2, so the teacher tab sits between the two school tabs. uppage holds the previous
     * position and nextpage the current one.
     */
    private int uppage = 0, nextpage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        findView = inflater.inflate(R.layout.fragment_find, container, false);
        init();
        return findView;
    }

    /**
     * Runs on every onCreateView, so it has to handle pages the manager already holds as well as a
     * fresh start.
     */
    void init() {
        find_school_01_tv = (TextView) findView.findViewById(R.id.find_school_01_tv);
        find_school_02_tv = (TextView) findView.findViewById(R.id.find_school_02_tv);
        find_teacher_tv = (TextView) findView.findViewById(R.id.find_teacher_tv);

        find_school_01_tv.setOnClickListener(new MyOnClick());
        find_school_02_tv.setOnClickListener(new MyOnClick());
        find_teacher_tv.setOnClickListener(new MyOnClick());

        // The hides, the add or show, and the commit all go into one transaction, so restored
        // pages and the first page change together.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // 重建时页面已由系统恢复：按标签取回，只显示第一页，不再另加一个
        findSchoolFragment_01 = (FindSchoolFragment_1) fm.findFragmentByTag("find_school_01");
        findSchoolFragment_02 = (FindSchoolFragment_2) fm.findFragmentByTag("find_school_02");
        findTeacherFragment = (FindTeacherFragment) fm.findFragmentByTag("find_teacher");
        // Only the second and third pages are hidden here. The first page is handled next because
        // it is the one left visible.
        for (Fragment restored : new Fragment[] { findSchoolFragment_02, findTeacherFragment }) {
            if (restored != null) {
                transaction.hide(restored);
            }
        }
        if (findSchoolFragment_01 == null) {
            findSchoolFragment_01 = new FindSchoolFragment_1();
            transaction.add(R.id.find_content, findSchoolFragment_01, "find_school_01");
        } else {
            transaction.show(findSchoolFragment_01);
        }
        // Records the first page as current, so the first tab click hides it.
        nextfragment = findSchoolFragment_01;

        transaction.commit();
        // Starts with the first tab highlighted to match the page that is shown.
        find_school_01_tv.setTextColor(findView.getResources().getColor(R.color.red));
        find_school_02_tv.setTextColor(findView.getResources().getColor(R.color.grey_33));
        find_teacher_tv.setTextColor(findView.getResources().getColor(R.color.grey_33));
    }

    class MyOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One transaction per click. It is committed only when the visible page actually
            // changes.
            FragmentTransaction t = getFragmentManager().beginTransaction();
            switch (v.getId()) {
                case R.id.find_school_01_tv:

                    // Current becomes previous before the new position is set, so upfragment is
                    // the page that has to be hidden.
                    uppage = nextpage;
                    nextpage = 0;
                    upfragment = nextfragment;
                    if (findSchoolFragment_01 == null) {
                        findSchoolFragment_01 = new FindSchoolFragment_1();
                    }
                    nextfragment = findSchoolFragment_01;

                    // Only a move from position 1 or 2 reaches 0. Clicking this tab while it is
                    // already shown does nothing.
                    if (uppage > nextpage) {
                        // Moving to a lower position slides in from the left, e.g. from school_02
                        // (2) to school_01 (0).
                        t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                        // A page that is not yet in the manager is added with its tag, so init can
                        // find it again after re-creation. Otherwise it is only shown.
                        if (!findSchoolFragment_01.isAdded()) {
                            t.hide(upfragment).add(R.id.find_content, findSchoolFragment_01, "find_school_01").commit();
                        } else {
                            t.hide(upfragment).show(findSchoolFragment_01).commit();
                        }

                        find_school_01_tv.setTextColor(findView.getResources().getColor(R.color.red));
                        find_school_02_tv.setTextColor(findView.getResources().getColor(R.color.grey_33));
                        find_teacher_tv.setTextColor(findView.getResources().getColor(R.color.grey_33));

                    }

                    break;
                case R.id.find_school_02_tv:

                    uppage = nextpage;
                    nextpage = 2;
                    upfragment = nextfragment;
                    if (findSchoolFragment_02 == null) {
                        findSchoolFragment_02 = new FindSchoolFragment_2();
                    }
                    nextfragment = findSchoolFragment_02;

                    // Position 2 is the highest, so a move from either other tab slides in from
                    // the right. When school_02 is already shown nothing happens.
                    if (uppage < nextpage) {
                        t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        if (!findSchoolFragment_02.isAdded()) {
                            t.hide(upfragment).add(R.id.find_content, findSchoolFragment_02, "find_school_02").commit();
                        } else {
                            t.hide(upfragment).show(findSchoolFragment_02).commit();
                        }
                        find_school_01_tv.setTextColor(findView.getResources().getColor(R.color.grey_33));
                        find_school_02_tv.setTextColor(findView.getResources().getColor(R.color.red));
                        find_teacher_tv.setTextColor(findView.getResources().getColor(R.color.grey_33));
                    }


                    break;
                case R.id.find_teacher_tv:

                    uppage = nextpage;
                    nextpage = 1;
                    upfragment = nextfragment;
                    if (findTeacherFragment == null) {
                        findTeacherFragment = new FindTeacherFragment();
                    }
                    nextfragment = findTeacherFragment;

                    // Clicking the teacher tab while it is shown commits nothing.
                    if (uppage == nextpage) {
                        break;
                    }
                    // Teacher is the middle position. From school_02 (2 > 1) it slides in from the
                    // left, and from school_01 (0 < 1) it slides in from the right.
                    if (uppage > nextpage) {
                        t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    } else {
                        t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    if (!findTeacherFragment.isAdded()) {
                        t.hide(upfragment).add(R.id.find_content, findTeacherFragment, "find_teacher").commit();
                    } else {
                        t.hide(upfragment).show(findTeacherFragment).commit();
                    }

                    find_school_01_tv.setTextColor(findView.getResources().getColor(R.color.grey_33));
                    find_school_02_tv.setTextColor(findView.getResources().getColor(R.color.grey_33));
                    find_teacher_tv.setTextColor(findView.getResources().getColor(R.color.red));
                    break;
                default:
                    break;
            }
        }
    }
}
