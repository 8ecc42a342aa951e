/*
 * Models one innings of a cricket scorecard as plain data. Identifiers and score text sit on the
 * outer object, and nested static beans hold extras, the run equation, the current partnership,
 * and the batting, bowling, fielding and fall-of-wicket rows. Values enter only through setters
 * and leave through getters; no method computes anything. The outer getters return their fields
 * unchanged, while every String getter in the nested beans passes its field through the inherited
 * getValidString, so the two levels read differently. Counts and rates in the beans are kept as
 * text, whereas the outer ids, number, status and result are ints.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.model.TeamModel;

import java.util.List;

public class InningModel extends AppBaseModel {
    /**
     * Team record attached to this innings, held as a TeamModel reference and returned as-is, so
     * it reads null until setApp_team_data is called.
     */
    private TeamModel app_team_data;
    /**
     * iid and number are separate ints that both read 0 when never set, so a stored 0 cannot be
     * told apart from a missing value.
     */
    private int iid;
    private int number;
    private String name;
    private String short_name;
    /**
     * status and result are raw ints with no constants or range checks here. Any value passed to a
     * setter is kept, and an unset one reads 0.
     */
    private int status;
    private int result;
    /**
     * The batting and fielding team ids are independent fields. Nothing here checks that they
     * differ or that either matches app_team_data.
     */
    private int batting_team_id;
    private int fielding_team_id;
    /**
     * scores and scores_full are two separate texts kept side by side. They are returned exactly
     * as stored, without the getValidString pass that the nested beans apply.
     */
    private String scores;
    private String scores_full;
    /**
     * Typed as Object rather than as LastWicketBean, so the stored value comes back untyped, and a
     * caller must check its runtime type before casting.
     */
    private Object last_wicket;
    /**
     * These three single beans are each null until their setter runs. A chained read such as
     * getExtra_runs().getTotal() therefore needs a null check on the bean first.
     */
    private ExtraRunsBean extra_runs;
    private EquationsBean equations;
    private CurrentPartnershipBean current_partnership;
    /**
     * batsmen and did_not_bat both hold BatsmenBeanX rows, so the same getters serve players who
     * batted and those who did not. The only thing that tells them apart is which list a row sits
     * in.
     */
    private List<BatsmenBeanX> batsmen;
    private List<BowlersBean> bowlers;
    /**
     * Lists are stored and returned by reference with no copy. Editing a returned list edits this
     * innings, and an unset list reads null rather than empty.
     */
    private List<FielderBean> fielder;
    private List<FowsBean> fows;
    private List<BatsmenBeanX> did_not_bat;

    public TeamModel getApp_team_data() {
        return app_team_data;
    }

    public void setApp_team_data(TeamModel app_team_data) {
        this.app_team_data = app_team_data;
    }

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Returns name unchanged, unlike the getName methods of the nested beans, which go through
     * getValidString; code that relies on that helper's handling must not assume it here.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getBatting_team_id() {
        return batting_team_id;
    }

    public void setBatting_team_id(int batting_team_id) {
        this.batting_team_id = batting_team_id;
    }

    public int getFielding_team_id() {
        return fielding_team_id;
    }

    public void setFielding_team_id(int fielding_team_id) {
        this.fielding_team_id = fielding_team_id;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String score) {
        this.scores = score;
    }

    public String getScores_full() {
        return scores_full;
    }

    public void setScores_full(String score_full) {
        this.scores_full = score_full;
    }

    public Object getLast_wicket() {
        return last_wicket;
    }

    public void setLast_wicket(Object last_wicket) {
        this.last_wicket = last_wicket;
    }

    public ExtraRunsBean getExtra_runs() {
        return extra_runs;
    }

    public void setExtra_runs(ExtraRunsBean extra_runs) {
        this.extra_runs = extra_runs;
    }

    public EquationsBean getEquations() {
        return equations;
    }

    public void setEquations(EquationsBean equations) {
        this.equations = equations;
    }

    public CurrentPartnershipBean getCurrent_partnership() {
        return current_partnership;
    }

    public void setCurrent_partnership(CurrentPartnershipBean current_partnership) {
        this.current_partnership = current_partnership;
    }

    public List<BatsmenBeanX> getBatsmen() {
        return batsmen;
    }

    public void setBatsmen(List<BatsmenBeanX> batsmen) {
        this.batsmen = batsmen;
    }

    public List<BowlersBean> getBowlers() {
        return bowlers;
    }

    public void setBowlers(List<BowlersBean> bowlers) {
        this.bowlers = bowlers;
    }

    public List<FielderBean> getFielder() {
        return fielder;
    }

    public void setFielder(List<FielderBean> fielder) {
        this.fielder = fielder;
    }

    public List<FowsBean> getFows() {
        return fows;
    }

    public void setFows(List<FowsBean> fows) {
        this.fows = fows;
    }

    public List<BatsmenBeanX> getDid_not_bat() {
        return did_not_bat;
    }

    public void setDid_not_bat(List<BatsmenBeanX> did_not_bat) {
        this.did_not_bat = did_not_bat;
    }

    /**
     * Holds extras for the innings, each kept as a String. getTotal returns its own stored text
     * and is not summed from byes, legbyes, wides, noballs and penalty, and nothing here keeps it
     * equal to their sum.
     */
    public static class ExtraRunsBean extends AppBaseModel {

        private String byes;
        private String legbyes;
        private String wides;
        private String noballs;
        private String penalty;
        private String total;

        /**
         * Like every getter in this bean, returns getValidString(field) rather than the raw field,
         * while the setter stores its argument untouched. Code that reads extras should therefore
         * go through the getters.
         */
        public String getByes() {
            return getValidString(byes);
        }

        public void setByes(String byes) {
            this.byes = byes;
        }

        public String getLegbyes() {
            return getValidString(legbyes);
        }

        public void setLegbyes(String legbyes) {
            this.legbyes = legbyes;
        }

        public String getWides() {
            return getValidString(wides);
        }

        public void setWides(String wides) {
            this.wides = wides;
        }

        public String getNoballs() {
            return getValidString(noballs);
        }

        public void setNoballs(String noballs) {
            this.noballs = noballs;
        }

        public String getPenalty() {
            return getValidString(penalty);
        }

        public void setPenalty(String penalty) {
            this.penalty = penalty;
        }

        public String getTotal() {
            return getValidString(total);
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    /**
     * Holds running tallies of the innings as text: runs, wickets, overs, bowlers used and run
     * rate. runrate is stored, not worked out: with runs "120" and overs "20" nothing here yields
     * "6.00", and the rate is whatever setRunrate received.
     */
    public static class EquationsBean extends AppBaseModel {

        private String runs;
        private String wickets;
        private String overs;
        private String bowlers_used;
        private String runrate;

        public String getRuns() {
            return getValidString(runs);
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public String getWickets() {
            return getValidString(wickets);
        }

        public void setWickets(String wickets) {
            this.wickets = wickets;
        }

        /**
         * Overs is text, so a value keeps whatever form was set, for example with a dot;
         * converting it to a number for arithmetic is left to the caller.
         */
        public String getOvers() {
            return getValidString(overs);
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public String getBowlers_used() {
            return getValidString(bowlers_used);
        }

        public void setBowlers_used(String bowlers_used) {
            this.bowlers_used = bowlers_used;
        }

        public String getRunrate() {
            return getValidString(runrate);
        }

        public void setRunrate(String runrate) {
            this.runrate = runrate;
        }
    }

    /**
     * Holds the partnership in progress: run, ball and over counts as text, plus the batsmen
     * taking part, reusing BatsmenBeanX. Unlike its String getters, the batsmen list is returned
     * directly without getValidString and reads null until set.
     */
    public static class CurrentPartnershipBean extends AppBaseModel {
        private String runs;
        private String balls;
        private String overs;
        private List<BatsmenBeanX> batsmen;

        public String getRuns() {
            return getValidString(runs);
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        /**
         * balls and overs are stored independently and neither is derived from the other, so a
         * caller that sets one must also set the other to keep them consistent.
         */
        public String getBalls() {
            return getValidString(balls);
        }

        public void setBalls(String balls) {
            this.balls = balls;
        }

        public String getOvers() {
            return getValidString(overs);
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public List<BatsmenBeanX> getBatsmen() {
            return batsmen;
        }

        public void setBatsmen(List<BatsmenBeanX> batsmen) {
            this.batsmen = batsmen;
        }
    }

    /**
     * One batting row, used for the innings batsmen, the did-not-bat list and the partnership
     * batsmen. All twenty-two fields are Strings and every getter wraps its field in
     * getValidString, so counts such as runs, balls_faced, fours and sixes must be parsed before
     * any arithmetic.
     */
    public static class BatsmenBeanX extends AppBaseModel {

        private String name;
        private String batsman_id;
        private String batting;
        private String position;
        /**
         * role and role_str are two separate fields with nothing linking them, so updating one
         * leaves the other unchanged.
         */
        private String role;
        private String role_str;
        private String runs;
        private String balls_faced;
        private String fours;
        private String sixes;
        private String run0;
        private String run1;
        private String run2;
        private String run3;
        private String run5;
        /**
         * how_out and dismissal are both kept and neither is built from the other, so a caller
         * showing one must choose which field it reads.
         */
        private String how_out;
        private String dismissal;
        /**
         * strike_rate is stored as given, not worked out from runs and balls_faced: for runs "50"
         * and balls_faced "25" nothing here yields "200", and the value is whatever setStrike_rate
         * received.
         */
        private String strike_rate;
        /**
         * bowler_id and the three fielder ids are Strings, so matching them against
         * BowlersBean.getBowler_id or FielderBean.getFielder_id needs a String comparison with
         * equals, not ==.
         */
        private String bowler_id;
        private String first_fielder_id;
        private String second_fielder_id;
        private String third_fielder_id;

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBatsman_id() {
            return getValidString(batsman_id);
        }

        public void setBatsman_id(String batsman_id) {
            this.batsman_id = batsman_id;
        }

        public String getBatting() {
            return getValidString(batting);
        }

        public void setBatting(String batting) {
            this.batting = batting;
        }

        public String getPosition() {
            return getValidString(position);
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getRole() {
            return getValidString(role);
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getRole_str() {
            return getValidString(role_str);
        }

        public void setRole_str(String role_str) {
            this.role_str = role_str;
        }

        public String getRuns() {
            return getValidString(runs);
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public String getBalls_faced() {
            return getValidString(balls_faced);
        }

        public void setBalls_faced(String balls_faced) {
            this.balls_faced = balls_faced;
        }

        public String getFours() {
            return getValidString(fours);
        }

        public void setFours(String fours) {
            this.fours = fours;
        }

        public String getSixes() {
            return getValidString(sixes);
        }

        public void setSixes(String sixes) {
            this.sixes = sixes;
        }

        public String getRun0() {
            return getValidString(run0);
        }

        public void setRun0(String run0) {
            this.run0 = run0;
        }

        public String getRun1() {
            return getValidString(run1);
        }

        public void setRun1(String run1) {
            this.run1 = run1;
        }

        public String getRun2() {
            return getValidString(run2);
        }

        public void setRun2(String run2) {
            this.run2 = run2;
        }

        public String getRun3() {
            return getValidString(run3);
        }

        public void setRun3(String run3) {
            this.run3 = run3;
        }

        public String getRun5() {
            return getValidString(run5);
        }

        public void setRun5(String run5) {
            this.run5 = run5;
        }

        public String getHow_out() {
            return getValidString(how_out);
        }

        public void setHow_out(String how_out) {
            this.how_out = how_out;
        }

        public String getDismissal() {
            return getValidString(dismissal);
        }

        public void setDismissal(String dismissal) {
            this.dismissal = dismissal;
        }

        public String getStrike_rate() {
            return getValidString(strike_rate);
        }

        public void setStrike_rate(String strike_rate) {
            this.strike_rate = strike_rate;
        }

        public String getBowler_id() {
            return getValidString(bowler_id);
        }

        public void setBowler_id(String bowler_id) {
            this.bowler_id = bowler_id;
        }

        public String getFirst_fielder_id() {
            return getValidString(first_fielder_id);
        }

        public void setFirst_fielder_id(String first_fielder_id) {
            this.first_fielder_id = first_fielder_id;
        }

        public String getSecond_fielder_id() {
            return getValidString(second_fielder_id);
        }

        public void setSecond_fielder_id(String second_fielder_id) {
            this.second_fielder_id = second_fielder_id;
        }

        public String getThird_fielder_id() {
            return getValidString(third_fielder_id);
        }

        public void setThird_fielder_id(String third_fielder_id) {
            this.third_fielder_id = third_fielder_id;
        }
    }

    /**
     * One bowling row of twelve String fields, each read through getValidString. econ is stored
     * rather than computed from runs_conceded and overs. run0 is the only per-run field here,
     * unlike the batting row.
     */
    public static class BowlersBean extends AppBaseModel {

        private String name;
        private String bowler_id;
        private String bowling;
        private String position;
        private String overs;
        private String maidens;
        private String runs_conceded;
        private String wickets;
        /**
         * These per-bowler noballs and wides are stored apart from ExtraRunsBean's innings-wide
         * noballs and wides. Nothing adds the bowler rows into the extras totals.
         */
        private String noballs;
        private String wides;
        private String econ;
        private String run0;

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBowler_id() {
            return getValidString(bowler_id);
        }

        public void setBowler_id(String bowler_id) {
            this.bowler_id = bowler_id;
        }

        public String getBowling() {
            return getValidString(bowling);
        }

        public void setBowling(String bowling) {
            this.bowling = bowling;
        }

        public String getPosition() {
            return getValidString(position);
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getOvers() {
            return getValidString(overs);
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public String getMaidens() {
            return getValidString(maidens);
        }

        public void setMaidens(String maidens) {
            this.maidens = maidens;
        }

        public String getRuns_conceded() {
            return getValidString(runs_conceded);
        }

        public void setRuns_conceded(String runs_conceded) {
            this.runs_conceded = runs_conceded;
        }

        public String getWickets() {
            return getValidString(wickets);
        }

        public void setWickets(String wickets) {
            this.wickets = wickets;
        }

        public String getNoballs() {
            return getValidString(noballs);
        }

        public void setNoballs(String noballs) {
            this.noballs = noballs;
        }

        public String getWides() {
            return getValidString(wides);
        }

        public void setWides(String wides) {
            this.wides = wides;
        }

        public String getEcon() {
            return getValidString(econ);
        }

        public void setEcon(String econ) {
            this.econ = econ;
        }

        public String getRun0() {
            return getValidString(run0);
        }

        public void setRun0(String run0) {
            this.run0 = run0;
        }
    }

    /**
     * One fielding row of eight String fields, each read through getValidString. Catches, the
     * three run-out counters and stumping are separate values with no total kept.
     */
    public static class FielderBean extends AppBaseModel {

        private String fielder_id;
        private String fielder_name;
        private String catches;
        private String runout_thrower;
        private String runout_catcher;
        private String runout_direct_hit;
        private String stumping;
        private String is_substitute;

        public String getFielder_id() {
            return getValidString(fielder_id);
        }

        public void setFielder_id(String fielder_id) {
            this.fielder_id = fielder_id;
        }

        public String getFielder_name() {
            return getValidString(fielder_name);
        }

        public void setFielder_name(String fielder_name) {
            this.fielder_name = fielder_name;
        }

        public String getCatches() {
            return getValidString(catches);
        }

        public void setCatches(String catches) {
            this.catches = catches;
        }

        public String getRunout_thrower() {
            return getValidString(runout_thrower);
        }

        public void setRunout_thrower(String runout_thrower) {
            this.runout_thrower = runout_thrower;
        }

        public String getRunout_catcher() {
            return getValidString(runout_catcher);
        }

        public void setRunout_catcher(String runout_catcher) {
            this.runout_catcher = runout_catcher;
        }

        public String getRunout_direct_hit() {
            return getValidString(runout_direct_hit);
        }

        public void setRunout_direct_hit(String runout_direct_hit) {
            this.runout_direct_hit = runout_direct_hit;
        }

        public String getStumping() {
            return getValidString(stumping);
        }

        public void setStumping(String stumping) {
            this.stumping = stumping;
        }

        /**
         * Returns text, not a boolean. The accepted values are decided outside this class, so any
         * test on it must compare strings exactly.
         */
        public String getIs_substitute() {
            return getValidString(is_substitute);
        }

        public void setIs_substitute(String is_substitute) {
            this.is_substitute = is_substitute;
        }
    }

    /**
     * One fall-of-wicket row: the dismissed batsman's name and id, runs and balls, how and by whom
     * they were out, and the score and overs at that moment. It has the same ten fields and
     * getValidString getters as LastWicketBean.
     */
    public static class FowsBean extends AppBaseModel {

        private String name;
        private String batsman_id;
        private String runs;
        private String balls;
        private String how_out;
        /**
         * score_at_dismissal and overs_at_dismissal are stored text, not read from EquationsBean.
         * They keep the values set for this row even after the innings tallies change.
         */
        private String score_at_dismissal;
        private String overs_at_dismissal;
        private String bowler_id;
        private String dismissal;
        /**
         * number is a String here, while InningModel.number is an int, so comparing the two needs
         * an explicit conversion.
         */
        private String number;

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBatsman_id() {
            return getValidString(batsman_id);
        }

        public void setBatsman_id(String batsman_id) {
            this.batsman_id = batsman_id;
        }

        public String getRuns() {
            return getValidString(runs);
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public String getBalls() {
            return getValidString(balls);
        }

        public void setBalls(String balls) {
            this.balls = balls;
        }

        public String getHow_out() {
            return getValidString(how_out);
        }

        public void setHow_out(String how_out) {
            this.how_out = how_out;
        }

        public String getScore_at_dismissal() {
            return getValidString(score_at_dismissal);
        }

        public void setScore_at_dismissal(String score_at_dismissal) {
            this.score_at_dismissal = score_at_dismissal;
        }

        public String getOvers_at_dismissal() {
            return getValidString(overs_at_dismissal);
        }

        public void setOvers_at_dismissal(String overs_at_dismissal) {
            this.overs_at_dismissal = overs_at_dismissal;
        }

        public String getBowler_id() {
            return getValidString(bowler_id);
        }

        public void setBowler_id(String bowler_id) {
            this.bowler_id = bowler_id;
        }

        public String getDismissal() {
            return getValidString(dismissal);
        }

        public void setDismissal(String dismissal) {
            this.dismissal = dismissal;
        }

        public String getNumber() {
            return getValidString(number);
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * Has the same ten String fields and getValidString getters as FowsBean.
     * InningModel.last_wicket is declared Object, so storing one of these there means casting it
     * back on read.
     */
    public static class LastWicketBean extends AppBaseModel {

        private String name;
        private String batsman_id;
        private String runs;
        private String balls;
        private String how_out;
        private String score_at_dismissal;
        private String overs_at_dismissal;
        private String bowler_id;
        private String dismissal;
        private String number;

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBatsman_id() {
            return getValidString(batsman_id);
        }

        public void setBatsman_id(String batsman_id) {
            this.batsman_id = batsman_id;
        }

        public String getRuns() {
            return getValidString(runs);
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public String getBalls() {
            return getValidString(balls);
        }

        public void setBalls(String balls) {
            this.balls = balls;
        }

        public String getHow_out() {
            return getValidString(how_out);
        }

        public void setHow_out(String how_out) {
            this.how_out = how_out;
        }

        public String getScore_at_dismissal() {
            return getValidString(score_at_dismissal);
        }

        public void setScore_at_dismissal(String score_at_dismissal) {
            this.score_at_dismissal = score_at_dismissal;
        }

        public String getOvers_at_dismissal() {
            return getValidString(overs_at_dismissal);
        }

        public void setOvers_at_dismissal(String overs_at_dismissal) {
            this.overs_at_dismissal = overs_at_dismissal;
        }

        public String getBowler_id() {
            return getValidString(bowler_id);
        }

        public void setBowler_id(String bowler_id) {
            this.bowler_id = bowler_id;
        }

        public String getDismissal() {
            return getValidString(dismissal);
        }

        public void setDismissal(String dismissal) {
            this.dismissal = dismissal;
        }

        public String getNumber() {
            return getValidString(number);
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
