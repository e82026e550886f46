/*
 * Holds one place's details as strings, built either from a JSON object or from a Parcel, and
 * written back to a Parcel in the same field order. Coordinate getters turn the lat/lng strings
 * into integer microdegrees through AllenMapLib and give 0 when that conversion throws
 * MaxValueLimitException. The other getters return fields as stored or reshape them for display,
 * such as the two-item menu, the '>'-joined address and the summed review count.
 */
package com.zalredex.android.platform.map;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zalredex.android.platform.exception.MaxValueLimitException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p><strong> Parcelable인 Entity Information 오브젝트</strong></p>
 *
 */
public class BzEntityInfo implements Parcelable {

	private String name;
	private String lat;
	private String lng;
	/**
	 * The landmark pair starts as "0", so the region getters give 0 until setRegionRestaurantInfo
	 * or a parcel fills them; the JSON constructor never sets them.
	 */
	private String landmark_lat = "0";
	private String landmark_lng = "0";
	private String vote_num;
	private String review_num;
	private String blog_num;
	private String convert_image;
	private String intro;
	private String addr;
	private String entity_id;
	private String genre;
	private String img;
	private String score;
	private String price;
	private String menu;
	/**
	 * Region is not read from JSON, so a JSON-built instance keeps null here and writeToParcel
	 * writes that null.
	 */
	private String region;

	public BzEntityInfo(Parcel selectedZharm) {
		readFromParcel(selectedZharm);
	} // constructor

	public BzEntityInfo(JSONObject zharm) {
		// getString throws JSONException on a missing key, which skips every later assignment: if
		// "score" is absent, score, img, name and the fields after them stay null.
		try {
			lat = zharm.getString("lat");
			lng = zharm.getString("lng");

			intro = zharm.getString("intro");
			addr = zharm.getString("addr");
			entity_id = zharm.getString("entity_id");
			score = zharm.getString("score");
			img = zharm.getString("img");
			name = zharm.getString("name");
			review_num = zharm.getString("review_num");
			blog_num = zharm.getString("blog_num");
			vote_num = zharm.getString("vote_num");
			genre = zharm.getString("genre");
			convert_image = zharm.getString("convert_image");
			menu = zharm.getString("menu");
			price = zharm.getString("price");

		} catch (JSONException e) {
			Log.e(BzEntityInfo.class.toString(), "Error in converting RestInfoElement");
		}
	}

	private void readFromParcel(Parcel in) {
		// The read order must match writeToParcel exactly, because Parcel values have no keys;
		// swapping two lines puts each value into the other field.
		lat = in.readString();
		lng = in.readString();

		intro = in.readString();
		region = in.readString();
		addr = in.readString();
		entity_id = in.readString();
		score = in.readString();
		img = in.readString();
		name = in.readString();
		review_num = in.readString();
		blog_num = in.readString();
		vote_num = in.readString();
		genre = in.readString();

		landmark_lat = in.readString();
		landmark_lng = in.readString();
		convert_image = in.readString();
		menu = in.readString();
		price = in.readString();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(lat);
		dest.writeString(lng);

		dest.writeString(intro);
		dest.writeString(region);
		dest.writeString(addr);
		dest.writeString(entity_id);
		dest.writeString(score);
		dest.writeString(img);
		dest.writeString(name);
		dest.writeString(review_num);
		dest.writeString(blog_num);
		dest.writeString(vote_num);
		dest.writeString(genre);

		dest.writeString(landmark_lat);
		dest.writeString(landmark_lng);
		dest.writeString(convert_image);
		dest.writeString(menu);
		dest.writeString(price);

	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public BzEntityInfo createFromParcel(Parcel in) {
			return new BzEntityInfo(in);
		}

		@Override
		public BzEntityInfo[] newArray(int size) {
			return new BzEntityInfo[size];
		}
	};

	public int getLatitude1E6() {
		int nLatitude = 0;
		try {
			// An empty catch leaves nLatitude at 0, so an out-of-range value looks the same as a
			// coordinate of 0.
			nLatitude = AllenMapLib.convertE6IntegerFromString(lat);
		} catch (MaxValueLimitException e) {
		}
		return nLatitude;
	}

	public int getLongitude1E6() {
		int nLongitude = 0;
		try {
			nLongitude = AllenMapLib.convertE6IntegerFromString(lng);
		} catch (MaxValueLimitException e) {
		}
		return nLongitude;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return genre;
	}

	public String getThumbNail() {
		return convert_image;
	}

	public String getRestIntro() {
		return intro;
	}

	public String getID() {
		return entity_id;
	}

	/**
	 * Sets the landmark coordinates that getRegionLatitude1E6 and getRegionLongitude1E6 convert.
	 */
	public void setRegionRestaurantInfo(String lat, String lng) {
		landmark_lat = lat;
		landmark_lng = lng;
	}

	public int getRegionLatitude1E6() {
		int nLatitude = 0;
		try {
			nLatitude = AllenMapLib.convertE6IntegerFromString(landmark_lat);
		} catch (MaxValueLimitException e) {
		}
		return nLatitude;
	}

	public int getRegionLongitude1E6() {
		int nLongitude = 0;
		try {
			nLongitude = AllenMapLib.convertE6IntegerFromString(landmark_lng);
		} catch (MaxValueLimitException e) {
		}
		return nLongitude;
	}

	public String getMenu() {
		if (menu != null) {
			String tmpReturnMenu = "";
			String tmpMenuString = menu;

			// Quotes and brackets are stripped and '#' becomes ',', so ["A","B#C"] turns into
			// A,B,C, splits into three parts and returns "A,B".
			tmpMenuString = tmpMenuString.replace("\"", "");
			tmpMenuString = tmpMenuString.replace("[", "");
			tmpMenuString = tmpMenuString.replace("]", "");
			tmpMenuString = tmpMenuString.replace("#", ",");

			String delimiter = ",";
			String[] temp = tmpMenuString.split(delimiter);
			try {
				if (temp.length > 1) {
					tmpReturnMenu += temp[0] + "," + temp[1];
				} else if (temp.length == 1) {
					tmpReturnMenu += temp[0];
				} else {
					// String.split drops trailing empty parts, so a menu of only "," gives an
					// empty array and null here, while "" gives one empty part and returns "".
					tmpReturnMenu = null;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// nothing to do.
			}
			return tmpReturnMenu;
		} else {
			return null;
		}
	}

	/**
	 * Splits the address on spaces. With three or more words the first three are joined by '>',
	 * so "A B C D" gives "A>B>C". Two words give "A>B". A null address gives "".
	 */
	public String getSnippetString() {
		String snippet = "";
		if (addr != null) {
			String delimiter = " ";
			String separator = ">";
			
			String[] words = addr.split(delimiter);
			if(words.length >= 3) {
				try {
					snippet += words[0] + separator + words[1] + separator + words[2];
				} catch (ArrayIndexOutOfBoundsException e) {
				}
			} 
			else if (words.length == 2) {
				snippet += words[0] + separator + words[1];
			} 
			else {
				// One word, or an address with no spaces, is returned as it stands; an empty
				// address gives "".
				snippet = words[0];
			}
		}
		
		return snippet;

	}

	/**
	 * Returns blog_num; review_num is only read by getTotalReviewCount.
	 */
	public String getReviewCount() {
		return blog_num;
	}

	public String getVoteCount() {
		return vote_num;
	}

	public int getTotalReviewCount() {
		int num = 0;

		try {
			// Sums blog, vote and review counts, e.g. "3", "4", "5" give 12; if any is null or not
			// a number, Integer.valueOf throws NumberFormatException and the whole total becomes
			// 0, not a partial sum.
			num = Integer.valueOf(blog_num);
			num += Integer.valueOf(vote_num);
			num += Integer.valueOf(review_num);

		} catch(NumberFormatException exception) {
			num = 0;
		}
		
		return num;
	}

	public String getPrice() {
		// Null, "0" and "" all give null, so callers test only for null to hide the price.
		if (price != null && price.compareTo("0") != 0 && !price.equals("")) {
			return price;
		} else {
			return null;
		}
		
	}

	public String getScore() {
		// Null and "0" give null, but an empty score string is returned unchanged.
		if (score != null && score.compareTo("0") != 0) {
			return score;
		} else {
			return null;
		}
	}
}
