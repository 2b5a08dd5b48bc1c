package cc.talletro.smarthomev5.entity;

/** Which stored gateway messages to read: one gateway's, of the types in the filter. */
public class MessageQuery {

    private String gwId;
    private String typeFilter;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    /** The types as an SQL IN-list body, e.g. {@code '0','4','6'}. */
    public void setTypeFilter(String typeFilter) {
        this.typeFilter = typeFilter;
    }

    /** The filter's types, unquoted; empty when there is no filter. */
    public String[] getTypes() {
        if (typeFilter == null || typeFilter.trim().isEmpty()) {
            return new String[0];
        }
        String[] types = typeFilter.split(",");
        for (int i = 0; i < types.length; i++) {
            types[i] = types[i].trim().replace("'", "");
        }
        return types;
    }
}
