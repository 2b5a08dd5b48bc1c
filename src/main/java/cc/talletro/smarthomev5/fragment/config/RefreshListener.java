package cc.talletro.smarthomev5.fragment.config;

/**
 * Told when the user pulls ConfigListView down and lets go.
 */
public interface RefreshListener {
    void onRefresh();
}
