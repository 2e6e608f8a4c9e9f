/*
 * Models a TV program that arrives as JSON through Gson and is also stored as a database row.
 * newInstance rebuilds an object from a cursor row, and getContentValues writes one back, with the
 * cast, broadcasts, photos and videos lists stored as JSON strings under the same column names.
 * After Gson parsing, format converts broadcast times to milliseconds and fills the video id list
 * from the replay videos. getContentValues stores videos only once that list is filled. The other
 * methods build display text, photo URLs and analytics data from the fields.
 */
package fr.fentefen.lefigarov3.data.model.program;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.data.model.program.helper.VideoResponse;
import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Program {

	/**
	 * Maps the numeric type stored in the type column to a color and a label resource;
	 * getTypeString matches the program's type against getId.
	 */
	public enum TYPE {
		FILM(99901, R.color.film, R.string.program_film),
		SERIE(99903, R.color.serie, R.string.program_serie),
		TELEFILM(99902, R.color.telefilm, R.string.program_telefilm),
		SPORT(99907, R.color.sport, R.string.program_sport),
		JEUNESSE(99906, R.color.jeunesse, R.string.program_jeunesse),
		DIVERTISSEMENT(99905, R.color.divertissement, R.string.program_diverissement),
		DOCUINFO(99904, R.color.docuinfo, R.string.program_docuinfo);

		private int id;
		private int colorId;
		private int stringId;

		TYPE(int id, int colorId, int stringId) {
			this.id = id;
			this.colorId = colorId;
			this.stringId = stringId;
		}

		public int getId() {
			return id;
		}

		public int getColorId() {
			return colorId;
		}

		public int getStringId() {
			return stringId;
		}
	}

    /**
     * Maps the ageInfo value to a label resource; getDefaultAuthor shows a label only for values 3
     * to 6.
     */
    public enum AGE_INFO {
        THREE(3, R.string.age_info_3),
        FOUR(4, R.string.age_info_4),
        FIVE(5, R.string.age_info_5),
        SIX(6, R.string.age_info_6);

        private int id;
        private int stringId;

        AGE_INFO(int id, int stringId) {
            this.id = id;
            this.stringId = stringId;
        }

        public int getId() {
            return id;
        }

        public int getStringId() {
            return stringId;
        }
    }

	private long id;
	private String title;
	@SerializedName("subtitle") private String subTitle;
	private String summary;
	@SerializedName("production_year") private int year;
	@SerializedName("season_id") private int season;
	@SerializedName("episode_number") private int episode;
	private int userGrade;
	@SerializedName("users_votes") private int userVotes;
	@SerializedName("review_grade") private int reviewGrade;
	private int duration;
	@SerializedName("display_type") private String displayType;
	private String review;
	private String uri;
	private List<Cast> cast;
	private List<SmallBroadcast> broadcasts;
	private List<String> photos;
	@SerializedName("hashtags") private String hashTags;
    /**
     * Filled from the JSON key csa_id or the age_info column; 0 means unset, so getContentValues
     * and getDefaultAuthor skip it.
     */
    @SerializedName("csa_id") private int ageInfo;
    /**
     * Gson reads the JSON key videos into replayVideos, while the transient videos list is ignored
     * by Gson and is filled only by format or by newInstance from the stored column.
     */
    @SerializedName("videos") private List<VideoResponse> replayVideos;
    private transient List<String> videos;

	/**
	 * Set only by Gson; the transient type is set only from the type column, and getContentValues
	 * prefers tvMagType.id when it is present.
	 */
	@SerializedName("tvmag_type") private TVMagType tvMagType;
	private transient int type;
	private long updateTimestamp;

	/**
	 * Gson reads the JSON key users_grade by field name; getContentValues stores it rounded in
	 * place of userGrade when it is positive.
	 */
	private double users_grade;


    /**
     * Reads the cursor row into a string table and parses each numeric column only when it is
     * non-empty, so missing or empty columns leave the field at 0. A non-numeric value makes
     * parseInt throw NumberFormatException. Column names must match those written by
     * getContentValues. format is not called here, so broadcast times stay as they were stored.
     */
    public static Program newInstance(Cursor c) {
        Hashtable<String, String> values = UtilsLowerBase.getHashtable(c);
        Program p = new Program();
        String id = values.get("_id");
        if(!TextUtils.isEmpty(id)) {
            p.id = Long.parseLong(id);
        }
        String year = values.get("year");
        if(!TextUtils.isEmpty(year)) {
            p.year = Integer.parseInt(year);
        }
        String season = values.get("season");
        if(!TextUtils.isEmpty(season)) {
            p.season = Integer.parseInt(season);
        }
        String episode = values.get("episode");
        if(!TextUtils.isEmpty(episode)) {
            p.episode = Integer.parseInt(episode);
        }
        String userGrade = values.get("user_grade");
        if(!TextUtils.isEmpty(userGrade)) {
            p.userGrade = Integer.parseInt(userGrade);
        }
        String userVotes = values.get("user_votes");
        if(!TextUtils.isEmpty(userVotes)) {
            p.userVotes = Integer.parseInt(userVotes);
        }
        String reviewGrade = values.get("review_grade");
        if(!TextUtils.isEmpty(reviewGrade)) {
            p.reviewGrade = Integer.parseInt(reviewGrade);
        }
        String duration = values.get("duration");
        if(!TextUtils.isEmpty(duration)) {
            p.duration = Integer.parseInt(duration);
        }
        String type = values.get("type");
        if(!TextUtils.isEmpty(type)) {
            p.type = Integer.parseInt(type);
        }

        String age_info = values.get("age_info");
        if(!TextUtils.isEmpty(age_info)) {
            p.ageInfo = Integer.parseInt(age_info);
        }

        String update = values.get("update_timestamp");
        if(!TextUtils.isEmpty(update)) {
            p.updateTimestamp = Long.parseLong(update);
        }

        String castString = values.get("cast");
        if(!TextUtils.isEmpty(castString)) {
            // Arrays.asList returns a fixed-size list backed by the parsed array, so adding to or
            // removing from these lists throws UnsupportedOperationException.
            p.cast = Arrays.asList(CommonsLowerBase.sGson.fromJson(castString, Cast[].class));
        }
        String broadcastString = values.get("broadcasts");
        if(!TextUtils.isEmpty(broadcastString)) {
            p.broadcasts = Arrays.asList(CommonsLowerBase.sGson.fromJson(broadcastString, SmallBroadcast[].class));
        }
        String photosString = values.get("photos");
        if(!TextUtils.isEmpty(photosString)) {
            p.photos = Arrays.asList(CommonsLowerBase.sGson.fromJson(photosString, String[].class));
        }
        String videoString = values.get("videos");
        if(!TextUtils.isEmpty(videoString)) {
            p.videos = Arrays.asList(CommonsLowerBase.sGson.fromJson(videoString, String[].class));
        }
        p.title = values.get("title");
        p.displayType = values.get("display_type");
        p.subTitle = values.get("subtitle");
        p.summary = values.get("summary");
        p.review = values.get("review");
        p.uri = values.get("uri");
        p.hashTags = values.get("hash_tags");

        return p;
    }

	/**
	 * Each SmallBroadcast.formatTime call multiplies its times by 1000 again, so this should run
	 * once per parsed object. When replayVideos is null or empty, videos keeps its previous value;
	 * otherwise it is replaced by the ids in the same order.
	 */
	public void format() {
		if(broadcasts != null) {
			SmallBroadcast sb;
			for(int i = 0 ; i < broadcasts.size() ; i++) {
				sb = broadcasts.get(i);
				sb.formatTime();
			}
		}
        if(replayVideos != null && replayVideos.size() > 0) {
            videos = new ArrayList<>();
            for(VideoResponse vr : replayVideos) {
                videos.add(vr.getId());
            }
        }
	}

	/**
	 * Returns a new list holding only the broadcasts whose end time is later than the current time
	 * in milliseconds. Times must already be converted by format; an unconverted end time of
	 * 1700000000 seconds is far below any current millisecond clock value, so that broadcast is
	 * dropped. Returns null rather than an empty list when there are no broadcasts.
	 */
	public List<SmallBroadcast> getBroadcasts() {
		if(broadcasts != null) {
			SmallBroadcast sb;
			List<SmallBroadcast> newList = new ArrayList<>();
			long now = System.currentTimeMillis();
			for(int i = 0 ; i < broadcasts.size() ; i++) {
				sb = broadcasts.get(i);
				if(sb.getEndTime() > now) {
					newList.add(sb);
				}
			}
			return newList;
		} else {
			return null;
		}
	}

	/**
	 * Goes through each CastType in declaration order and gathers the cast members whose status id
	 * matches it. Actors are shown with their role, and others by full name. Each non-empty group
	 * becomes an HTML line "<b>Label :</b> a, b", where the plural form of the label depends on
	 * the member count. The lines are joined with <br/>, and the result is an empty string when
	 * there is no cast or no member matches.
	 */
	public String getCasting(Context context) {
		List<String> castingStrings = new ArrayList<>();
		if(cast != null) {
			for(CastType ct : CastType.values()) {
				List<String> values = new ArrayList<>();
				for (Cast castObject : cast) {
					if (castObject.getStatusId() == ct.getCastId()) {
						if(ct.equals(CastType.ACTORS)) {
							values.add(castObject.getNameWithRole());
						} else {
							values.add(castObject.getFullName());
						}
					}
				}
				if (values.size() > 0) {
                    castingStrings.add("<b>"+context.getResources().getQuantityString(ct.getPluralsId(), values.size())+" :</b> " + StringUtils.join(values, ", "));
                }
			}
		}

		return StringUtils.join(castingStrings, "<br/>");
	}

	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("title", title);
		values.put("subtitle", subTitle);
		values.put("summary", summary);
		values.put("year", year);
		values.put("season", season);
		values.put("episode", episode);
		// A users_grade of 3.6 is stored as 4; when users_grade is 0, the integer userGrade is
		// stored instead.
		values.put("user_grade", users_grade > 0D ? Math.round(users_grade) : userGrade);
        values.put("user_votes", userVotes);
        values.put("review_grade", reviewGrade);
		values.put("duration", duration);
        values.put("review", review);
		values.put("uri", uri);
		// Optional columns are written only when set, so they are absent from the result rather
		// than stored as null or 0.
		if(cast != null) {
			values.put("cast", CommonsLowerBase.sGson.toJson(cast));
		}
		if(photos != null) {
			values.put("photos", CommonsLowerBase.sGson.toJson(photos));
		}
		if(videos != null) {
			values.put("videos", CommonsLowerBase.sGson.toJson(videos));
        }

        if(updateTimestamp > 0L) {
            values.put("update_timestamp", updateTimestamp);
        }
        if(!TextUtils.isEmpty(hashTags)) {
            values.put("hash_tags", hashTags);
        }

        if(ageInfo > 0) {
            values.put("age_info", ageInfo);
        }

		if(broadcasts != null) {
			values.put("broadcasts", CommonsLowerBase.sGson.toJson(broadcasts));
		}

		if(displayType != null) {
			values.put("display_type", displayType);
        }

		// Falls back to the type read from an earlier row, so a program loaded by newInstance
		// keeps its type when it is saved again.
		if(tvMagType != null) {
			values.put("type", tvMagType.id);
		} else {
			values.put("type", type);
		}
		return values;
	}

    /**
     * Joins year, display type, duration and age label with " | ", putting a separator only
     * between parts that are present. For example, year 2010, no display type, duration 95 and age
     * info 0 give "2010 | 95min.". Returns an empty string when no part is set.
     */
    public String getDefaultAuthor(Context context) {
        StringBuilder sb = new StringBuilder();

        if(this.year  > 0) {
            sb.append(this.year);
        }
        if(!TextUtils.isEmpty(displayType)) {
            if(sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(displayType);
        }
        if(duration > 0) {
            if(sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(duration).append("min.");
        }
        if(ageInfo > 0) {
            AGE_INFO ageInfos[] = AGE_INFO.values();
            String ageInfoString = null;
            // Each AGE_INFO id is distinct, so at most one entry matches even though the loop does
            // not stop early.
            for(AGE_INFO ai : ageInfos) {
                if(ai.getId() == ageInfo) {
                    ageInfoString = context.getString(ai.getStringId());
                }
            }
            if(!TextUtils.isEmpty(ageInfoString)) {
                if(sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(ageInfoString);
            }
        }
        return sb.toString();
    }

    /**
     * Prefixes each stored photo path with the API host, keeping the list order. Returns null
     * rather than an empty array when there are no photos. Unlike getImageUrl, empty entries are
     * not skipped.
     */
    public String[] getPhotoUrls() {
        String urls[] = null;

        if(photos != null && photos.size() > 0) {
            urls = new String[photos.size()];
            for(int i = 0 ; i < photos.size() ; i++) {
                urls[i] = "https://api.media-guide.example" + photos.get(i);
            }
        }

        return urls;
    }

    /**
     * Keeps only the first 300 characters; null, empty or shorter summaries are returned
     * unchanged.
     */
    public String getShareSummary() {
        String summary = this.summary;
        if(!TextUtils.isEmpty(summary) && summary.length() > 300) {
            summary = summary.substring(0, 300);
        }

        return summary;
    }

    /**
     * Collects title, id and type label for analytics; the type label falls back to "Unknown" when
     * the type is not recognised.
     */
    public Map<String, Object> getStatMap(Context context) {
        Map<String, Object> data = new HashMap<>();
        data.put("program_title", getTitle());
        data.put("program_id", getId());
        data.put("program_type", getTypeString(context, true));

        return data;
    }

	/**
	 * Returns the label of the TYPE whose id equals the stored type. When none matches, such as
	 * for type 0, it returns "Unknown" if default_not_null is true and an empty string otherwise.
	 */
	public String getTypeString(Context context, boolean default_not_null) {
        String type = default_not_null ? "Unknown" : "";
        for(Program.TYPE t : Program.TYPE.values()) {
            if(t.getId() == this.type) {
                type = context.getString(t.getStringId());
                break;
            }
        }

        return type;
	}

	/*
	 * GETTERS & SETTERS
	 */

    public int getAgeInfo() {
        return ageInfo;
    }

    public List<Cast> getCast() {
        return cast;
    }

    /**
     * Returns the raw path of the first photo without the host prefix, or null when there are no
     * photos.
     */
    public String getDefaultImage() {
        if(photos != null && photos.size() > 0) {
            return photos.get(0);
        }
        return null;
    }

	public String getDefaultImageUrl() {
		return getImageUrl(0);
	}

	public String getDefaultVideo() {
        if(videos != null && videos.size() > 0) {
            return videos.get(0);
        }
        return null;
	}

	public int getDuration() {
		return duration;
	}

	public int getEpisode() {
		return episode;
	}

    public List<String> getFakeVideos() {
        return videos;
    }

	public String getHashTags() {
		return hashTags;
	}

    public long getId() {
		return id;
	}

	/**
	 * Returns null when the index is past the end of the list or the entry is empty; otherwise the
	 * entry with the API host prefix.
	 */
	public String getImageUrl(int index) {
		String image = null;
		if(photos != null && photos.size() > index && !TextUtils.isEmpty(photos.get(index))) {
			image = "https://api.media-guide.example" + photos.get(index);
		}
		return image;
	}

    public List<String> getPhotos() {
        return photos;
    }

    public String getReview() {
        return review;
    }

    public int getReviewGrade() {
        return reviewGrade;
    }

    public int getSeason() {
		return season;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getSummary() {
		return summary;
	}

    public String getTitle() {
		return title;
	}

    public TVMagType getTvMagType() {
        return tvMagType;
    }

    public int getType() {
		return type;
	}

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public String getUri() {
		return uri;
	}

    public String getUrl() {
        return "https://www.media-guide.example" + uri;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public int getUserVotes() {
        return userVotes;
    }

    public int getYear() {
		return year;
	}

    public void setAgeInfo(int ageInfo) {
        this.ageInfo = ageInfo;
    }

    public void setDuration(int duration) {
		this.duration = duration;
	}

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public class TVMagType {
		public int id;
	}

}
