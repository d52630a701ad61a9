package app.cards;

/**
 * The card's mailing address from the address API. The CardMetadata getters carry the address
 * lines as the verify screens read them: issuer = line 1, id = line 2, image URL = line 3,
 * description = city, state = state, name = zip.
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
    public String getIssuer() {
        return line1;
    }

    @Override
    public String getId() {
        return line2;
    }

    @Override
    public String getImageUrl() {
        return line3;
    }

    @Override
    public String getDescription() {
        return city;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getName() {
        return zip;
    }
}
