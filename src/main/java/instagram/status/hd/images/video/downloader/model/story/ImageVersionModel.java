/*
 * Gson target for an image_versions2 object, holding the list under "candidates"; the list is null
 * when that key is absent.
 */
package instagram.status.hd.images.video.downloader.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageVersionModel implements Serializable {

	@SerializedName("candidates")
	private ArrayList<CandidatesModel> candidates;

	public ArrayList<CandidatesModel> getCandidates(){
		return candidates;
	}
}
