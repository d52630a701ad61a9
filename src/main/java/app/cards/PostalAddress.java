package app.cards;

/**
 * The card's mailing address from the address API. The CardMetadata getters return the address
 * lines, city, state and zip that the verify screens read.
 */
class PostalAddress implements CardMetadata {

    private final String line1;
    private final String line2;
    private final String line3;
    private final String city;
    private final String state;
    private final String zip;

    PostalAddress(String line1, String line2, String line3, String city, String state, String zip) {
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.city = city;
        this.state = state;
        this.zip = zip;
    }

    @Override
    public String getLine1() {
        return line1;
    }

    @Override
    public String getLine2() {
        return line2;
    }

    @Override
    public String getLine3() {
        return line3;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getZip() {
        return zip;
    }
}
