/*
 * Builds a text scorecard for the selected match. initializeComponent requests the full scoreboard
 * once, and the response appends one TextView per line to ll_innings. Each innings gives a bold
 * header followed by monospace rows from row, whose fixed widths line values up under their column
 * titles. The selected match must be set in the application before this activity starts, since its
 * teams and id are read without a null check.
 */
package com.app.ui.main.cricket.scoreboard;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.InningModel;
import com.app.model.webresponsemodel.InningsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.Locale;

/**
 * Scorecard of the selected match: per innings batting, extras, bowling and fall of wickets.
 */
public class FullScoreboardActivity extends AppBaseActivity {

    /**
     * Lines are only appended and never cleared, so the container holds what the one response
     * produced.
     */
    LinearLayout ll_innings;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_full_scoreboard;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        MatchModel match = MyApplication.getInstance().getSelectedMatch();
        ToolbarFragment toolbarFragment = (ToolbarFragment) getFm().findFragmentById(R.id.fragment_toolbar);
        toolbarFragment.setToolbarView(this);
        toolbarFragment.setLeftTitle(match.getTeam1().getSort_name() + " vs " + match.getTeam2().getSort_name());
        ll_innings = findViewById(R.id.ll_innings);
        // The bar stays until onWebRequestResponse, which dismisses it first for any outcome.
        displayProgressBar(false);
        getWebRequestHelper().getFullScoreboard(match.getMatch_id(), this);
    }

    /**
     * Headers are bold at 14sp with 16 px top padding; other lines are monospace at 12sp so that
     * row's padded columns align.
     */
    private void addText(String text, boolean header) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTypeface(header ? Typeface.DEFAULT_BOLD : Typeface.MONOSPACE);
        textView.setTextSize(header ? 14 : 12);
        textView.setPadding(0, header ? 16 : 2, 0, 2);
        ll_innings.addView(textView);
    }

    /**
     * The name fills exactly 13 characters, cut or space-padded, and each value follows a space,
     * right-aligned in 5. Example: row("Bowler", "O") gives 'Bowler' plus 7 spaces, then 5 spaces
     * and 'O'. Values over 5 characters are not cut and push later columns right.
     */
    private static String row(String name, String... values) {
        StringBuilder text = new StringBuilder(String.format(Locale.US, "%-13.13s", name));
        for (String value : values) text.append(String.format(Locale.US, " %5s", value));
        return text.toString();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412 || isFinishing()) return;
        InningsResponseModel responseModel = webRequest.getResponsePojo(InningsResponseModel.class);
        if (responseModel == null) return;
        // Missing data is handled like a server error, and the response message is shown.
        if (responseModel.isError() || responseModel.getData() == null) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        for (InningModel inning : responseModel.getData()) {
            addText(inning.getName() + "   " + inning.getScores_full(), true);
            addText(row("Batter", "R", "B", "4s", "6s", "SR"), false);
            for (InningModel.BatsmenBeanX b : inning.getBatsmen()) {
                // Each batter takes two lines: the stats row, then the dismissal text indented by
                // two spaces.
                addText(row(b.getName(), b.getRuns(), b.getBalls_faced(), b.getFours(), b.getSixes(), b.getStrike_rate())
                        + "\n  " + b.getHow_out(), false);
            }
            InningModel.ExtraRunsBean e = inning.getExtra_runs();
            addText("Extras: " + e.getTotal() + " (b " + e.getByes() + ", lb " + e.getLegbyes() + ", w " + e.getWides()
                    + ", nb " + e.getNoballs() + ", p " + e.getPenalty() + ")", false);
            addText(row("Bowler", "O", "M", "R", "W", "Econ"), false);
            for (InningModel.BowlersBean b : inning.getBowlers()) {
                addText(row(b.getName(), b.getOvers(), b.getMaidens(), b.getRuns_conceded(), b.getWickets(), b.getEcon()), false);
            }
            // All wickets share one TextView, one per line, e.g. '3-45 (X, 10.2 ov)'.
            StringBuilder fows = new StringBuilder("Fall of wickets:");
            for (InningModel.FowsBean f : inning.getFows()) {
                fows.append("\n").append(f.getNumber()).append("-").append(f.getScore_at_dismissal()).append(" (")
                        .append(f.getName()).append(", ").append(f.getOvers_at_dismissal()).append(" ov)");
            }
            addText(fows.toString(), false);
        }
    }
}
