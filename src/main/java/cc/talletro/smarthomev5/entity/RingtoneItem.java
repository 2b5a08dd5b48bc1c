package cc.talletro.smarthomev5.entity;

/** A notification sound to pick: its title and uri ("" for the default sound). */
public class RingtoneItem {

    private final String name;
    private final String uri;

    public RingtoneItem(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }
}
