package in.qtime.spokenenglishguru;

/**
 * One word of the word list with its meaning, two uses and its date.
 */
public class Product {

    private String word, meening, useone, usetwo, date;

    public Product(String word, String meening, String useone, String usetwo, String date) {
        this.word = word;
        this.meening = meening;
        this.useone = useone;
        this.usetwo = usetwo;
        this.date = date;
    }

    public String getWord() {
        return word;
    }

    public String getMeening() {
        return meening;
    }

    public String getUseone() {
        return useone;
    }

    public String getUsetwo() {
        return usetwo;
    }

    public String getDate() {
        return date;
    }
}
