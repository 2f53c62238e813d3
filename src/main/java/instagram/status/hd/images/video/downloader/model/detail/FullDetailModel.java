/*
 * Gson target for a response whose user_detail object maps to a UserDetailModel, read through
 * getData.
 */
package instagram.status.hd.images.video.downloader.model.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FullDetailModel implements Serializable {

	@SerializedName("user_detail")
	private UserDetailModel data;

	public UserDetailModel getData(){
		return data;
	}
}
