/*
 * Loads the selected match's duo combinations from the server and shows one ContestsFragmentDuo
 * page per combination in a tabbed ViewPager. initializeComponent binds the views, hides the tab
 * row and sends the request. The reply reaches onWebRequestResponse, which builds the pager, or
 * closes the activity when the list is empty. Page selection, from the host through onPageSelected
 * or from the pager's listener, is passed on to the fragment on the chosen page.
 */
package com.app.ui.main.cricket.contestduo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.ComboDetail;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestDuoCombResponseModel;
import com.app.ui.MyApplication;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

import java.util.List;

public class ContestsFragmentDuoComb extends AppBaseFragment {

    ViewPager viewpager_match;
    TabLayout tab_contest_duo_comb;
    LinearLayout ll_tab_lay;
    ViewPagerAdapter adapter1;

    /**
     * Reads the application's selected match on every call, so the request below always uses the
     * match that is current at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_comb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands back the view already created for this fragment rather than calling the base class
        // again, which keeps the pager and tabs built earlier.
        if (getView() != null) {
            return getView();
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewpager_match = getView().findViewById(R.id.viewpager_match);
        tab_contest_duo_comb = getView().findViewById(R.id.tab_contest_duo_comb);

        ll_tab_lay = getView().findViewById(R.id.ll_tab_lay);
        // The tab row stays hidden until a response shows that there is more than one combination.
        updateViewVisibitity(ll_tab_lay, View.GONE);

        getMatchContestDuoComb();

    }

    /**
     * Returns without a request when there is no selected match or no request helper. Otherwise it
     * shows progress and sends the match's id and match_id, passing this fragment so the reply
     * comes back to onWebRequestResponse.
     */
    public void getMatchContestDuoComb() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        displayProgressBar(false);
        webRequestHelper.getMatchContestsDuoComb(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onPageSelected() {
        // adapter1 is null until a response has built the pager, so earlier calls do nothing;
        // afterwards the call goes to the fragment on the current page.
        if (adapter1!=null && viewpager_match!=null) {
            int selectedId = viewpager_match.getCurrentItem();
            AppBaseFragment fragment = adapter1.getItem(selectedId);
            fragment.onPageSelected();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before any check, so it closes for every reply, whatever
        // its code or request id.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // After the base class has seen it, a 401 or 412 reply gets no handling here; only other
        // codes with this request id reach the handler.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {

        } else if (webRequest.getWebRequestId() == WebRequestHelper.ID_MATCH_CONTESTS_DUO_COMB) {
            // 95: request id of getMatchContestsDuoComb
            handleMatchContestDuoCombResponse(webRequest);
        }
    }

    private void handleMatchContestDuoCombResponse(WebRequest webRequest) {
        try {
            MatchContestDuoCombResponseModel contestDuoResponse = webRequest.getResponsePojo(MatchContestDuoCombResponseModel.class);
            if (contestDuoResponse == null) {
                return;
            }

            List<ComboDetail> arrList = contestDuoResponse.getData();
            // A missing or empty list leaves no pages to show, so the user sees a toast and the
            // hosting activity is closed.
            if (arrList != null && arrList.size() > 0) {
                setupViewPager(arrList);
            } else {
                showCustomToast("No contest available.");
                if (!isFinishing() && getActivity()!=null) {
                    getActivity().finish();
                }
            }
        } catch (Exception e) {

        }
    }

    private void setupViewPager(List<ComboDetail> list) {


        // For example, two combinations show the tab row, while one combination hides it and shows
        // its single page alone.
        if (list.size() > 1) {
            updateViewVisibitity(ll_tab_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_tab_lay, View.GONE);
        }


        adapter1 = new ViewPagerAdapter(getChildFm());

        // Each combination becomes one page whose arguments hold its id under "DATA", titled by
        // its name, so list order sets page and tab order.
        for (int i = 0; i < list.size(); i++) {
            Bundle data = new Bundle();
            data.putInt("DATA", list.get(i).getId());

            ContestsFragmentDuo contestsFragment = new ContestsFragmentDuo();
            contestsFragment.setArguments(data);
            adapter1.addFragment(contestsFragment, list.get(i).getName());
        }

        // Passes a swipe or tab tap on to the newly selected page's fragment.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                AppBaseFragment fragment = adapter1.getItem(i);
                fragment.onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewpager_match.setAdapter(adapter1);
        // Tabs are linked only after the adapter is set, so they take the adapter's titles before
        // updateTabs adds custom views.
        tab_contest_duo_comb.setupWithViewPager(viewpager_match);
        updateTabs(-1);
    }


    /**
     * A position of -1 updates every tab, any other value updates only that index. A custom view
     * is inflated only when a tab has none, and with -1 only the first tab is set activated.
     */
    private void updateTabs(int position) {
        if (tab_contest_duo_comb == null) {
            return;
        }
        // For example, with three combinations, updateTabs(-1) gives tabs 0 to 2 custom views with
        // tab 0 activated, while updateTabs(1) only resets tab 1's texts.
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (position == -1 || position == i) {
                AppBaseFragment selectedFragment = adapter1.getItem(i);
                CharSequence title = adapter1.getPageTitle(i);
                TabLayout.Tab tab = tab_contest_duo_comb.getTabAt(i);
                if (tab != null) {
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        customView = LayoutInflater.from(getActivity()).inflate(R.layout.include_cop_tab, null);
                        if (position == -1) {
                            if (i == 0) {
                                customView.setActivated(true);
                            } else {
                                customView.setActivated(false);
                            }
                        }
                    }
                    TextView tv_player_type = customView.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = customView.findViewById(R.id.tv_player_type_count);
                    tv_player_type.setText(title);
                    tv_player_type_count.setText("");
                    tab.setCustomView(customView);
                }
            }
        }
    }
}
