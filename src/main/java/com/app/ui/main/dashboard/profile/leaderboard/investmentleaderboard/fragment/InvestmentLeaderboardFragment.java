/*
 * Shows investment leaderboards: it fetches the list of available boards, fills a spinner with
 * their names, and loads the chosen board in pages of 30 rows. The first page's top three entries
 * go on a podium, with the caller's own entry placed in its slot when it ranks 1 to 3, and the
 * rest fill the RecyclerView. Later pages are appended when scrolling nears the end. All requests
 * share the fragment as callback, so onWebRequestResponse routes both response kinds and drops
 * stale pages by comparing their request with the current board and page. Podium and row taps open
 * profile or stats screens, and the buttons open terms or prize-breakup dialogs.
 */
package com.app.ui.main.dashboard.profile.leaderboard.investmentleaderboard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.model.InvestLBDataModel;
import com.app.model.InvestLBModel;
import com.app.model.SeriesModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.InvestLeaderBoardRequestModel;
import com.app.model.webresponsemodel.AvailableInvestLBResponseModel;
import com.app.model.webresponsemodel.InvestLBDataResponseModel;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;
import com.app.ui.main.dashboard.profile.leaderboard.dailog.TermsAndConditionsBottomSheetDialogFragment;
import com.app.ui.main.dashboard.profile.leaderboard.investmentleaderboard.adapter.InvestLeaderBoardAdapter;
import com.app.ui.main.dashboard.profile.leaderboard.investmentleaderboard.serieswinnerbreakupdialog.InvestWinnerBreakupDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the spinner's selection listener, so picking a board resets paging and triggers the
 * first-page request for it.
 */
public class InvestmentLeaderboardFragment extends AppBaseFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Boards from the availability response, in spinner order; a spinner position indexes this
     * list directly.
     */
    List<InvestLBModel> investlb_list = new ArrayList<>();
    /**
     * Backs the adapter, which receives this same list, so it is changed in place and followed by
     * a notify call.
     */
    List<InvestLBDataModel> dataModels = new ArrayList<>();
    /**
     * Always three podium slots after a first page with rows (index 0 for rank 1, 1 for rank 2, 2
     * for rank 3); a slot may be null when the page had too few rows.
     */
    List<InvestLBDataModel> newDataModels = new ArrayList<>();
    String series_id = "";
    String series_name = "";
    String terms = "";

    SeriesModel selectedSeries = null;
    //paging implementaion
    private int totalPages = 1000;
    /**
     * Page last requested, counted from 1; 0 means nothing has been asked for the current board
     * yet.
     */
    private int currentPages = 0;
    /**
     * True while a page request is pending; it keeps the scroll listener from firing duplicate
     * requests.
     */
    private boolean loadingNextData = false;
    CoordinatorLayout coordinatorLayout;
    ImageView iv_player_first_image, iv_player_second_image, iv_player_third_image, iv_player_image;
    TextView txt_first_username, txt_first_username_points, tv_player_points, user_name, txt_second_username,
            txt_third_username, txt_third_username_points, txt_second_username_points, tv_player_rank;
    ConstraintLayout btn_tnc, ll_user_profile, btn_prize_pool;
    LinearLayout prizebreakup_header, ll_self_data, ll_first_ranker, ll_second_ranker, ll_third_ranker, ll_tnc, ll_header_lay;
    Spinner sp_series;
    RecyclerView recycler_view;
    InvestLeaderBoardAdapter adapter;
    AppBarLayout app_bar_layout;
    CollapsingToolbarLayout collapsingToolbar;
    InvestLBDataModel userselfModel;
    TextView txtNoData;
    CardView cv_layout;
    TextView tv_nodata;
    RelativeLayout rl_series_bg;
    /**
     * Board picked in the spinner; its terms text and prize JSON decide which header buttons
     * appear.
     */
    InvestLBModel selectedInvestLb = null;
    String investlb_id = "";
    String investlb_name = "";

    public InvestmentLeaderboardFragment() {

    }

    /**
     * Reads the long under "DATA1" from the arguments, giving -1 when there are no arguments or
     * the key is absent.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        if (bundle != null)
            return bundle.getLong("DATA1", -1);
        return -1;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Every lookup goes through getView(), so this must run after the layout is inflated.
        coordinatorLayout = getView().findViewById(R.id.coordinatorLayout);
        app_bar_layout = getView().findViewById(R.id.app_bar_layout);
        collapsingToolbar = getView().findViewById(R.id.collapsingToolbar);
        ll_tnc = getView().findViewById(R.id.ll_tnc);
        prizebreakup_header = getView().findViewById(R.id.prizebreakup_header);
        btn_tnc = getView().findViewById(R.id.btn_tnc);
        btn_prize_pool = getView().findViewById(R.id.btn_prize_pool);
        ll_second_ranker = getView().findViewById(R.id.ll_second_ranker);
        iv_player_second_image = getView().findViewById(R.id.iv_player_second_image);
        txt_second_username = getView().findViewById(R.id.txt_second_username);
        txt_second_username_points = getView().findViewById(R.id.txt_second_username_points);
        ll_first_ranker = getView().findViewById(R.id.ll_first_ranker);
        iv_player_first_image = getView().findViewById(R.id.iv_player_first_image);
        txt_first_username = getView().findViewById(R.id.txt_first_username);
        txt_first_username_points = getView().findViewById(R.id.txt_first_username_points);
        ll_third_ranker = getView().findViewById(R.id.ll_third_ranker);
        iv_player_third_image = getView().findViewById(R.id.iv_player_third_image);
        txt_third_username = getView().findViewById(R.id.txt_third_username);
        txt_third_username_points = getView().findViewById(R.id.txt_third_username_points);
        ll_user_profile = getView().findViewById(R.id.ll_user_profile);
        tv_player_rank = getView().findViewById(R.id.tv_player_rank);
        iv_player_image = getView().findViewById(R.id.iv_player_image);
        user_name = getView().findViewById(R.id.user_name);
        tv_player_points = getView().findViewById(R.id.tv_player_points);
        ll_self_data = getView().findViewById(R.id.ll_self_data);
        recycler_view = getView().findViewById(R.id.recycler_view);
        sp_series = getView().findViewById(R.id.sp_series);
        sp_series.setOnItemSelectedListener(this);
        tv_nodata = getView().findViewById(R.id.tv_nodata);
        txtNoData = getView().findViewById(R.id.txtNoData);
        cv_layout = getView().findViewById(R.id.cv_layout);
        ll_header_lay = getView().findViewById(R.id.ll_header_lay);
        // Header, self card and both buttons stay hidden until a board is chosen and its data or
        // terms arrive.
        updateViewVisibitity(prizebreakup_header, View.GONE);
        updateViewVisibitity(ll_self_data, View.GONE);
        updateViewVisibitity(btn_tnc, View.GONE);
        updateViewVisibitity(btn_prize_pool, View.GONE);
        ll_user_profile.setOnClickListener(this);
        iv_player_image.setOnClickListener(this);
        btn_tnc.setOnClickListener(this);
        btn_prize_pool.setOnClickListener(this);
        ll_second_ranker.setOnClickListener(this);
        ll_first_ranker.setOnClickListener(this);
        ll_third_ranker.setOnClickListener(this);
        iv_player_first_image.setOnClickListener(this);
        iv_player_second_image.setOnClickListener(this);
        iv_player_third_image.setOnClickListener(this);
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            }
        });
        // Order matters: the adapter made in initializeRecyclerView must exist before any page
        // request, because setLoadingNextData calls it; the first request is only sent after the
        // availability response selects a board.
        setupPagination();
        initializeRecyclerView();
        getAvailableInvestLb();
    }

    private void setupPagination() {
        // Checks on each scroll how close the last visible row is to the end of the adapter.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recycler_view.getLayoutManager() == null)
                    return;
                int return_size = recycler_view.getLayoutManager().getItemCount();
                int return_last_visible_position = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                // start loading the next page when within 3 items of the end
                if (!loadingNextData && return_size <= return_last_visible_position + 3) {
                    loadMoreData();
                }
            }
        });
    }

    private void initializeRecyclerView() {
        adapter = new InvestLeaderBoardAdapter(getContext(), dataModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        // Row taps branch on the tapped child view: the avatar opens a profile, anything else
        // opens the stats screen for that row.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                try {
                    switch (v.getId()) {
                        case R.id.iv_player_image:
                            long id = dataModels.get(position).getCustomerId();
                            UserModel userModel = getUserModel();
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(id));
                            // The caller's own row opens their own profile; any other customer id
                            // opens the other user's profile screen.
                            if (userModel.getId() == id) {
                                ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle);
                            } else {
                                ((AppBaseActivity) getContext()).goToFollowingUserActivity(bundle);
                            }
                            break;
                        default:
                            Bundle bundle1 = new Bundle();
                            // Stats screen gets the row as JSON under "DATA", plus the series id
                            // and name under "DATA1" and "DATA2".
                            bundle1.putString("DATA", new Gson().toJson(dataModels.get(position)));
                            bundle1.putString("DATA1", series_id);
                            bundle1.putString("DATA2", series_name);
                            goToUserStatsActivity(bundle1);
                            break;
                    }
                } catch (Exception exe) {

                }
            }
        });
    }

    private void getAvailableInvestLb() {
        // Response arrives in onWebRequestResponse under ID_AVAILABLE_INVESTMENT_LEADERBOARD.
        getWebRequestHelper().availableInvestmentLeaderboard(this);
    }

    /**
     * Sends one page request for the selected board; nothing is sent until a board id is set.
     */
    private void getInvestLbData() {
        if (investlb_list == null) return;
        if (TextUtils.isEmpty(investlb_id)) return;
        // Set before sending and cleared in onWebRequestResponse when this request's response
        // arrives, whatever it turns out to be.
        setLoadingNextData(true);
        InvestLeaderBoardRequestModel requestModel = new InvestLeaderBoardRequestModel();
        // Offset from the 1-based page: page 1 starts at 0, page 3 at 60; onWebRequestResponse
        // recomputes the same value to find stale replies.
        requestModel.start_count = (currentPages - 1) * 30;
        requestModel.leaderboard_id = investlb_id;
        requestModel.page_size = 30;
        // onWebRequestResponse reads this request model back as extra data under "DATA" to match
        // the reply with the current board and page.
        getWebRequestHelper().getInvestmentLeaderboard(requestModel, this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_investment_leaderboard;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar on the self card always opens the caller's own profile.
            case R.id.iv_player_image:
                UserModel user_model = getUserModel();
                Bundle i_bundle = new Bundle();
                i_bundle.putString("DATA", String.valueOf(user_model.getId()));
                ((AppBaseActivity) getContext()).gotoMyProfileActivity(i_bundle);
                break;
            case R.id.ll_user_profile:
                // No self entry yet (before a first page or when the server sent none) means the
                // tap does nothing.
                if (userselfModel == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(userselfModel));
                bundle.putString("DATA1", series_id);
                bundle.putString("DATA2", series_name);
                goToUserStatsActivity(bundle);
                break;
            case R.id.btn_tnc:
                // Terms text too short or absent by isValidString stops the tap before the sheet
                // opens.
                if (selectedInvestLb != null) {
                    if (!isValidString(selectedInvestLb.getTnc())) return;
                }
                Bundle tnc = new Bundle();
                tnc.putString("DATA", selectedInvestLb.getTnc());
                showBottomSheetDialogFragment(tnc);
                break;
            case R.id.btn_prize_pool:
                // Bundle carries the prize JSON, the total prize as a double and the thumbnail
                // URL; exceptions from serializing or showing are swallowed.
                if (selectedInvestLb != null && selectedInvestLb.getPrice_json() != null) {
                    try {
                        Bundle price_bundle = new Bundle();
                        price_bundle.putString("DATA", new Gson().toJson(selectedInvestLb.getPrice_json()));
                        price_bundle.putDouble("DATA1", selectedInvestLb.getTotal_price());
                        price_bundle.putString("DATA2", selectedInvestLb.getGimgUrlThumb());
                        openWinningBreakup(price_bundle);
                    } catch (Exception e) {

                    }
                }
                break;

            case R.id.ll_first_ranker:
                // Slot 0 opens stats only when its entry really has rank "1", so a slot filled
                // from the list with another rank is ignored.
                if ((newDataModels.size() > 0) && newDataModels.get(0).getNewRank().equals("1")) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("DATA", new Gson().toJson(newDataModels.get(0)));
                    bundle1.putString("DATA1", series_id);
                    bundle1.putString("DATA2", series_name);
                    goToUserStatsActivity(bundle1);
                }
                break;
            case R.id.iv_player_first_image:
                if ((newDataModels.size() > 0) && newDataModels.get(0).getNewRank().equals("1")) {
                    long first_customer_id = newDataModels.get(0).getCustomerId();
                    UserModel usermodel = getUserModel();
                    Bundle b = new Bundle();
                    b.putString("DATA", String.valueOf(first_customer_id));
                    if (usermodel.getId() == first_customer_id) {
                        ((AppBaseActivity) getContext()).gotoMyProfileActivity(b);
                    } else {
                        ((AppBaseActivity) getContext()).goToFollowingUserActivity(b);
                    }
                }
                break;
            case R.id.ll_second_ranker:
                // Second and third slots may hold null, so size and null are checked before
                // reading the rank.
                if (newDataModels.size() < 2 || newDataModels.get(1) == null) return;
                if ((newDataModels.size() > 1) && newDataModels.get(1).getNewRank().equals("2")) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("DATA", new Gson().toJson(newDataModels.get(1)));
                    bundle1.putString("DATA1", series_id);
                    bundle1.putString("DATA2", series_name);
                    goToUserStatsActivity(bundle1);
                }
                break;
            case R.id.iv_player_second_image:
                if (newDataModels.size() < 2 || newDataModels.get(1) == null) return;
                if ((newDataModels.size() > 1) && newDataModels.get(1).getNewRank().equals("2")) {
                    long customer_id = newDataModels.get(1).getCustomerId();
                    UserModel getusermodel = getUserModel();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("DATA", String.valueOf(customer_id));
                    if (getusermodel.getId() == customer_id) {
                        ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle1);
                    } else {
                        ((AppBaseActivity) getContext()).goToFollowingUserActivity(bundle1);
                    }
                }
                break;
            case R.id.ll_third_ranker:
                if (newDataModels.size() < 3 || newDataModels.get(2) == null) return;
                if ((newDataModels.size() > 2) && newDataModels.get(2).getNewRank().equals("3")) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("DATA", new Gson().toJson(newDataModels.get(2)));
                    bundle1.putString("DATA1", series_id);
                    bundle1.putString("DATA2", series_name);
                    goToUserStatsActivity(bundle1);
                }
                break;
            case R.id.iv_player_third_image:
                if (newDataModels.size() < 3 || newDataModels.get(2) == null) return;
                if ((newDataModels.size() > 2) && newDataModels.get(2).getNewRank().equals("3")) {
                    long customerId = newDataModels.get(2).getCustomerId();
                    UserModel user = getUserModel();
                    Bundle args = new Bundle();
                    args.putString("DATA", String.valueOf(customerId));
                    if (user.getId() == customerId) {
                        ((AppBaseActivity) getContext()).gotoMyProfileActivity(args);
                    } else {
                        ((AppBaseActivity) getContext()).goToFollowingUserActivity(args);
                    }
                }
                break;
        }
    }

    public void goToUserStatsActivity(Bundle args) {
    }

    /**
     * Page 0 starts a fresh board at page 1 with a bound of 1000 pages; otherwise the next page is
     * asked while the bound exceeds the current page. Example: an empty page 4 sets the bound to
     * 4, so 4 > 4 fails and loading stops.
     */
    public void loadMoreData() {
        if (this.currentPages == 0) {
            this.currentPages = 1;
            this.totalPages = 1000;
            getInvestLbData();
        } else if (this.totalPages > this.currentPages) {
            this.currentPages++;
            getInvestLbData();
        }
    }


    private void openWinningBreakup(Bundle bundle) {
        InvestWinnerBreakupDialog dialog = InvestWinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The sheet reads the terms text from the bundle under "DATA".
     */
    public void showBottomSheetDialogFragment(Bundle bundle) {
        TermsAndConditionsBottomSheetDialogFragment bottomSheetDialogFragment = new TermsAndConditionsBottomSheetDialogFragment();
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment
                .show(getChildFm(), bottomSheetDialogFragment.getClass().getSimpleName());
    }

    /**
     * Flag and the adapter's load-more state are changed together so the list footer follows the
     * pending request.
     */
    private void setLoadingNextData(boolean loadingNextData) {
        this.loadingNextData = loadingNextData;
        adapter.setLoadMore(loadingNextData);
    }

    private void setSeriesAdapter() {
        // Names are added in investlb_list order, keeping spinner positions equal to list indexes
        // for onItemSelected.
        List<String> series_name = new ArrayList<>();
        for (InvestLBModel model : investlb_list) {
            series_name.add(model.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, series_name);
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        sp_series.setAdapter(adapter);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Cleared before any status check, so a 401, 412 or error response does not leave the
        // scroll listener blocked. A page asked for an earlier selection or page is dropped: the
        // request of the current one is still pending.
        if (webRequest.getWebRequestId() == WebRequestHelper.ID_INVESTMENT_LEADERBOARD) {
            // Example: with currentPages 3, only a reply whose request had start_count 60 and the
            // current board id goes on; others return before the progress bar or base handling.
            InvestLeaderBoardRequestModel requested = (InvestLeaderBoardRequestModel) webRequest.getExtraData("DATA");
            if (!investlb_id.equals(requested.leaderboard_id) || requested.start_count != (currentPages - 1) * 30) return;
            setLoadingNextData(false);
        }
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // 401 and 412 are left to the base class handling and get no screen update here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestHelper.ID_AVAILABLE_INVESTMENT_LEADERBOARD:
                handleAvailableInvestLBResponse(webRequest);
                break;
            case WebRequestHelper.ID_INVESTMENT_LEADERBOARD:
                handleInvestLBDataResponse(webRequest);
                break;
        }
    }

    /**
     * Replaces the board list and either fills the spinner or shows the no-data views for an empty
     * list or an error response.
     */
    private void handleAvailableInvestLBResponse(WebRequest webRequest) {
        AvailableInvestLBResponseModel responseModel = webRequest.getResponsePojo(AvailableInvestLBResponseModel.class);
        if (responseModel == null) return;
        if (!responseModel.isError()) {
            investlb_list.clear();
            List<InvestLBModel> leaderBoardList = responseModel.getData();
            if (leaderBoardList != null && leaderBoardList.size() > 0) {
                investlb_list.addAll(leaderBoardList);
                // Board list is already updated at this point; only the view changes are skipped
                // when finishing.
                if (isFinishing()) {
                    return;
                }
                updateViewVisibitity(tv_nodata, View.GONE);
                updateViewVisibitity(cv_layout, View.VISIBLE);
                updateViewVisibitity(txtNoData, View.GONE);
                updateViewVisibitity(coordinatorLayout, View.VISIBLE);
                setSeriesAdapter();

            } else {
                if (isFinishing()) {
                    return;
                }
                updateViewVisibitity(tv_nodata, View.VISIBLE);
                updateViewVisibitity(txtNoData, View.VISIBLE);
                updateViewVisibitity(cv_layout, View.GONE);
                updateViewVisibitity(coordinatorLayout, View.GONE);
            }
        } else {
            if (isFinishing()) {
                return;
            }
            updateViewVisibitity(tv_nodata, View.VISIBLE);
            updateViewVisibitity(txtNoData, View.VISIBLE);
            updateViewVisibitity(coordinatorLayout, View.GONE);
            updateViewVisibitity(cv_layout, View.GONE);
        }
    }

    /**
     * First page rebuilds the podium, list and self card; later pages only append. An empty page
     * marks the current page as the last one.
     */
    private void handleInvestLBDataResponse(WebRequest webRequest) {
        InvestLBDataResponseModel responseModel = webRequest.getResponsePojo(InvestLBDataResponseModel.class);
        if (responseModel == null) return;
        if (!responseModel.isError()) {
            List<InvestLBDataModel> leaderBoardDataList = responseModel.getData();
            if (leaderBoardDataList.size() == 0) {
                this.totalPages = this.currentPages;
            }
            if (currentPages == 1) {
                addData(leaderBoardDataList, responseModel.getData_self());
                updateSelfData(responseModel.getData_self());
            } else {
                updateData(leaderBoardDataList);
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Fills three podium slots from the first page and the caller's entry, then removes the shown
     * entries from the head of the list before it backs the adapter.
     */
    private void addData(List<InvestLBDataModel> leaderBoardDataList, InvestLBDataModel userselfmodel) {
        // Both lists are cleared first, so a new board or reloaded first page never mixes with old
        // rows; an empty page leaves them empty and only notifies.
        dataModels.clear();
        newDataModels.clear();
        InvestLBDataModel firstModel, secondModel, thirdModel;
        boolean topUserInList = false;
        if (leaderBoardDataList != null && leaderBoardDataList.size() > 0) {
            // Caller at rank 1, 2 or 3 takes that slot and the other two slots are taken from the
            // first two list rows in order; otherwise the first three rows fill the slots.
            if ((userselfmodel != null) && userselfmodel.getNewRank().equals("1")) {
                topUserInList = true;
                firstModel = userselfmodel;
                secondModel = leaderBoardDataList.size() > 0 ? leaderBoardDataList.get(0) : null;
                thirdModel = leaderBoardDataList.size() > 1 ? leaderBoardDataList.get(1) : null;
            } else if ((userselfmodel != null) && userselfmodel.getNewRank().equals("2")) {
                topUserInList = true;
                firstModel = leaderBoardDataList.size() > 0 ? leaderBoardDataList.get(0) : null;
                secondModel = userselfmodel;
                thirdModel = leaderBoardDataList.size() > 1 ? leaderBoardDataList.get(1) : null;
            } else if ((userselfmodel != null) && userselfmodel.getNewRank().equals("3")) {
                topUserInList = true;
                firstModel = leaderBoardDataList.size() > 0 ? leaderBoardDataList.get(0) : null;
                secondModel = leaderBoardDataList.size() > 1 ? leaderBoardDataList.get(1) : null;
                thirdModel = userselfmodel;
            } else {
                firstModel = leaderBoardDataList.size() > 0 ? leaderBoardDataList.get(0) : null;
                secondModel = leaderBoardDataList.size() > 1 ? leaderBoardDataList.get(1) : null;
                thirdModel = leaderBoardDataList.size() > 2 ? leaderBoardDataList.get(2) : null;
            }
            newDataModels.add(firstModel);
            newDataModels.add(secondModel);
            newDataModels.add(thirdModel);
            // Each slot gets image, points and team name, or a placeholder image and blank texts
            // when the slot is null.
            if (firstModel != null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_player_first_image, null,
                        firstModel.getImage(), R.mipmap.ic_launcher_round);
                txt_first_username_points.setText(firstModel.getTotalPointstext());
                txt_first_username.setText(firstModel.getCustomerTeamName());
            } else {
                iv_player_first_image.setImageResource(R.drawable.no_image);
                txt_first_username_points.setText("");
                txt_first_username.setText("");
            }
            if (secondModel != null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_player_second_image, null,
                        secondModel.getImage(), R.mipmap.ic_launcher_round);
                txt_second_username_points.setText(secondModel.getTotalPointstext());
                txt_second_username.setText(secondModel.getCustomerTeamName());
            } else {
                iv_player_second_image.setImageResource(R.drawable.no_image);
                txt_second_username_points.setText("");
                txt_second_username.setText("");
            }
            if (thirdModel != null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_player_third_image, null,
                        thirdModel.getImage(), R.mipmap.ic_launcher_round);
                txt_third_username_points.setText(thirdModel.getTotalPointstext());
                txt_third_username.setText(thirdModel.getCustomerTeamName());
            } else {
                iv_player_third_image.setImageResource(R.drawable.no_image);
                txt_third_username_points.setText("");
                txt_third_username.setText("");
            }

            if (firstModel != null) {
                // Self card is shown only when a first-place entry exists.
                updateViewVisibitity(ll_self_data, View.VISIBLE);
                // drop the entries already shown on the podium from the list
                if (!topUserInList) {
                    if (leaderBoardDataList.size() == 1) {
                        leaderBoardDataList.subList(0, 1).clear();
                    } else if (leaderBoardDataList.size() == 2) {
                        leaderBoardDataList.subList(0, 2).clear();
                    } else {
                        leaderBoardDataList.subList(0, 3).clear();
                    }
                } else {
                    if (leaderBoardDataList.size() == 1) {
                        leaderBoardDataList.subList(0, 1).clear();
                    } else {
                        leaderBoardDataList.subList(0, 2).clear();
                    }
                }
            } else {
                updateViewVisibitity(ll_self_data, View.GONE);
            }
            // subList(...).clear() changed the response list itself, so what is added here starts
            // after the podium entries.
            dataModels.addAll(leaderBoardDataList);
            if (isFinishing())
                return;
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends a later page and notifies only the new range instead of rebinding the whole list.
     */
    private void updateData(List<InvestLBDataModel> leaderBoardDataList) {
        if (leaderBoardDataList == null) {
            return;
        }
        int old_size = dataModels.size();
        dataModels.addAll(leaderBoardDataList);
        int new_size = dataModels.size();
        if (isFinishing()) return;
        if (adapter != null && old_size < new_size) {
            // Example: 27 rows plus 30 new refreshes row 26 and reports 30 rows inserted from
            // position 27.
            adapter.notifyItemChanged(old_size - 1);
            adapter.notifyItemRangeInserted(old_size, leaderBoardDataList.size());
        }
    }

    /**
     * Name and image come from the logged-in user model, while points and rank come from the
     * server's self entry.
     */
    private void updateSelfData(InvestLBDataModel userselfmodel) {
        this.userselfModel = userselfmodel;
        UserModel user_model = getUserModel();
        if (user_model != null) {
            ((AppBaseActivity) getContext()).loadImage(this, iv_player_image, null,
                    user_model.getImage(), R.drawable.no_image);
            user_name.setText(user_model.getFullName());
        } else {
            user_name.setText("");
        }
        if (userselfmodel != null) {
            tv_player_points.setText(userselfmodel.getTotalPointstext());
            // A rank of "15" shows as "#15"; with no self entry the card shows "0 points" and "-".
            tv_player_rank.setText("#" + userselfmodel.getNewRank());
        } else {
            tv_player_points.setText("0 points");
            tv_player_rank.setText("-");
        }
    }

    /**
     * Prize header visibility follows whether breakup data was given: hidden for null, shown
     * otherwise.
     */
    private void initializeRecyclerViewWinnerBreakup(ContestWinnerBreakUpModel data) {
        if (data == null) {
            updateViewVisibitity(prizebreakup_header, View.GONE);
        } else {
            updateViewVisibitity(prizebreakup_header, View.VISIBLE);
        }
        new WinnerBreakupAdapter(getContext(), data);
    }

    /**
     * Switching boards resets paging to 0 so loadMoreData requests page 1 of the new board, then
     * refreshes the header buttons.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedInvestLb = investlb_list.get(position);
        investlb_id = String.valueOf(investlb_list.get(position).getId());
        investlb_name = String.valueOf(investlb_list.get(position).getName());
        this.currentPages = 0;
        loadMoreData();
        updateSelectedInvestTnc();
    }

    /**
     * Net result: the terms button shows only when isValidString accepts the terms text, and the
     * prize button only when the prize JSON is present; with no board selected both are hidden.
     */
    private void updateSelectedInvestTnc() {
        if (selectedInvestLb != null) {
            boolean both_hide = false;
            if (!isValidString(selectedInvestLb.getTnc())) {
                updateViewVisibitity(btn_tnc, View.GONE);
                both_hide = true;
            } else {
                updateViewVisibitity(btn_tnc, View.VISIBLE);
            }
            if (selectedInvestLb.getPrice_json() != null) {
                updateViewVisibitity(btn_prize_pool, View.VISIBLE);
                both_hide = false;
            } else {
                updateViewVisibitity(btn_prize_pool, View.GONE);
            }
            if (both_hide) {
                updateViewVisibitity(btn_tnc, View.GONE);
            } else if (selectedInvestLb.getPrice_json() != null) {
                updateViewVisibitity(btn_prize_pool, View.VISIBLE);
            }
        } else {
            updateViewVisibitity(btn_tnc, View.GONE);
            updateViewVisibitity(btn_prize_pool, View.GONE);
        }
    }

    /**
     * Leaves the previous board and its loaded rows in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
