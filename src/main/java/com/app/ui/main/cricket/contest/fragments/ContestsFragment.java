/*
 * Each onResume requests the contests of the match selected in MyApplication. Each valid reply
 * rebuilds ll_data_lay with one inflated category block per category. A block holds its own
 * RecyclerView with a collapsed ContestAdapter; "View more" swaps in an expanded adapter over the
 * same list. Tapping a contest opens ContestDetailActivity with its match_contest_id as DATA1.
 * When the host is ContestActivity1, the reply's team total is passed on to it.
 */
package com.app.ui.main.cricket.contest.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.contest.adapter.ContestAdapter;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

/** The match's contest categories, each with its title and up to 3 contests until "View more". */
public class ContestsFragment extends AppBaseFragment {

    LinearLayout ll_data_lay;
    TextView tv_nodata;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_scroll_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_data_lay = getView().findViewById(R.id.ll_data_lay);
        tv_nodata = getView().findViewById(R.id.tv_nodata);
        // Shown when the reply adds no category block.
        tv_nodata.setText("No contest available.");
    }

    /** Also after coming back from a contest, so joins show. */
    @Override
    public void onResume() {
        super.onResume();
        MatchModel match = MyApplication.getInstance().getSelectedMatch();
        // With no selected match there is no request, and the screen keeps its previous content.
        if (match != null) getWebRequestHelper().getMatchContests(match.getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        if (webRequest.getWebRequestId() == WebRequestHelper.ID_MATCH_CONTESTS) {
            MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
            // The finishing check comes after parsing, so a reply that arrives while closing
            // changes nothing.
            if (responseModel == null || isFinishing()) return;
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            // Cleared before rebuilding so repeated onResume calls do not stack duplicate
            // categories.
            ll_data_lay.removeAllViews();
            if (responseModel.getData() != null) {
                for (ContestCategoryModel category : responseModel.getData()) addCategory(category);
            }
            // Counts category blocks, not contests: a category with no contests still hides the
            // no-data text.
            updateViewVisibitity(tv_nodata, ll_data_lay.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            // Only a ContestActivity1 host gets the team total.
            if (responseModel.getDetail() != null && getActivity() instanceof ContestActivity1) {
                ((ContestActivity1) getActivity()).setMy_team_size(responseModel.getDetail().getTotal_teams());
            }
        }
    }

    private void addCategory(ContestCategoryModel category) {
        // attachToRoot false; the block joins the container only at the final addView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_contest_category, ll_data_lay, false);
        ((TextView) view.findViewById(R.id.tv_category_title)).setText(category.getTitle());
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        // Nested scrolling is off so scrolling is left to the outer scroll layout rather than each
        // inner list.
        recycler_view.setNestedScrollingEnabled(false);
        // The third argument false builds the collapsed adapter; the View more handler passes
        // true.
        recycler_view.setAdapter(new ContestAdapter(getActivity(), category.getContests(), false));
        // position indexes category.getContests(), the same list given to both adapters, so it
        // stays valid after expanding.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener((rv, position, v) -> {
            Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
            intent.putExtra("DATA1", category.getContests().get(position).getMatch_contest_id());
            startActivity(intent);
        });
        TextView tv_view_more = view.findViewById(R.id.tv_view_more);
        // Example: 5 contests show View more, exactly 3 hide it, and a null list hides it.
        updateViewVisibitity(tv_view_more, category.getContests() != null && category.getContests().size() > 3 ? View.VISIBLE : View.GONE);
        tv_view_more.setOnClickListener(v -> {
            // Only the adapter is replaced; the click support stays attached to the same
            // RecyclerView.
            recycler_view.setAdapter(new ContestAdapter(getActivity(), category.getContests(), true));
            updateViewVisibitity(tv_view_more, View.GONE);
        });
        ll_data_lay.addView(view);
    }
}
