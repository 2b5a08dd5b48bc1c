package cc.talletro.sdk.core.entity;

/** Stand-in for the maker's SDK scene entity: one of a gateway's scenes. */
public class SceneAction {

    private String gwID;
    private String sceneID;
    private String name;
    private String icon;
    private String status;

    /** A new scene entity with the same fields. */
    public SceneAction copy() {
        SceneAction copy = new SceneAction();
        copy.gwID = gwID;
        copy.sceneID = sceneID;
        copy.name = name;
        copy.icon = icon;
        copy.status = status;
        return copy;
    }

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

    /** The status the scene is handed to the gateway with ("2" runs it). */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
