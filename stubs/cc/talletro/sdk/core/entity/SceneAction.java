package cc.talletro.sdk.core.entity;

/** Stand-in for the maker's SDK scene entity: one of a gateway's scenes. */
public class SceneAction {

    private String gwID;
    private String sceneID;
    private String name;
    private String icon;

    public String getGwID() {
        return gwID;
    }

    public void setGwID(String gwID) {
        this.gwID = gwID;
    }

    public String getSceneID() {
        return sceneID;
    }

    public void setSceneID(String sceneID) {
        this.sceneID = sceneID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The number of the scene's icon. */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
