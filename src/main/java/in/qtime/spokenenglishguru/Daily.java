package in.qtime.spokenenglishguru;

/**
 * One entry of the day as the app host sends it.
 */
public class Daily {

    private String mainscn, hindi, sms, english, udate;

    public Daily(String mainscn, String hindi, String sms, String english, String udate) {
        this.mainscn = mainscn;
        this.hindi = hindi;
        this.sms = sms;
        this.english = english;
        this.udate = udate;
    }
}
