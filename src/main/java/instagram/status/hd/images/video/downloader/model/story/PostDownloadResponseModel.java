/*
 * Top-level Gson target whose "items" array is parsed into ItemsModel entries. getItems returns
 * null if the key is missing, and toString prints the whole list.
 */
package instagram.status.hd.images.video.downloader.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PostDownloadResponseModel implements Serializable {

    @SerializedName("items")
    private ArrayList<ItemsModel> items;

    public ArrayList<ItemsModel> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "PostDownloadResponseModel{" +
                "items=" + items +
                '}';
    }
}
