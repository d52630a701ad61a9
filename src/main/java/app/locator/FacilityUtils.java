/*
 * Display helpers for facilities: open-status text from hours lists, map labels from account
 * types, distance in meters and a nearest-facility search. Hours lists hold one open/close string
 * array per weekday starting Monday, and status is judged against the current clock.
 */
package app.locator;

import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.ui2.AccountType;
import net.zenlario.android.views.ViewUtils;

public abstract class FacilityUtils {
	public static String getOpenStatus(final Facility facility, LocationType type) {
		if (type == LocationType.ATM || type == LocationType.PARTNER) {
			return "ATM";

		} else {
			TimeZone timeZone = TimeZone.getDefault();
			List specialHours = facility.getSpecialHours();
			// Special hours win unless they are null or format to empty; a missing day there still
			// yields Closed, so in that case the regular hours are skipped.
			String open = specialHours == null ? null : formatHours(specialHours, timeZone);
			return !TextUtils.isEmpty(open) ? open : formatHours(facility.getHours(), timeZone);
		}
	}

	private static String formatHours(List hours, TimeZone timeZone) {
		if (hours == null) return "Closed";
		String[] pair = getTodayHours(hours);
		if (pair == null) return "Closed";
		String open = "";

		// Arrays are read as open/close pairs; with two shifts, the first status other than empty
		// or Closed wins, otherwise the last shift's status is returned.
		for (int i = 0; i < pair.length; i += 2) {
			open = statusForDay(new String[] { pair[i], pair[i + 1] }, timeZone);

			if (!TextUtils.isEmpty(open) && !"Closed".equals(open)) {
				return open;
			}
		}

		return open;
	}

	private static String statusForDay(String[] today, TimeZone timeZone) {
		if (today == null) return "Closed";

		try {
			Calendar endTime = ViewUtils.parseHoursToCalendar(timeZone, today[1]);

			// A closing time of 00:00 or 23:59 counts as open all day, without checking the start
			// time.
			if ((endTime.get(Calendar.HOUR_OF_DAY) == 0 && endTime.get(Calendar.MINUTE) == 0) ||
					(endTime.get(Calendar.HOUR_OF_DAY) == 23 && endTime.get(Calendar.MINUTE) == 59)) {

				return "Open";
			}

			Calendar now = Calendar.getInstance();

			if (now.after(endTime)) {
				return "Closed";
			}

			// With a parsed close of 17:00 today, a current time of 16:30 is past 16:00 and gives
			// Closing Soon.
			Date closingSoon = endTime.getTime();
			closingSoon.setTime(closingSoon.getTime() - 1000L * 60 * 60);
			endTime.setTime(closingSoon);
			if (now.after(endTime)) return "Closing Soon";

			Calendar startTime = ViewUtils.parseHoursToCalendar(timeZone, today[0]);

			if (now.after(startTime)) {
				return "Open";
			}

			// With an opening time of 09:00, a current time of 08:15 gives Opening Soon and 07:00
			// gives Closed.
			Date openingSoon = startTime.getTime();
			openingSoon.setTime(openingSoon.getTime() - 1000L * 60 * 60);
			startTime.setTime(openingSoon);
			if (now.after(startTime)) return "Opening Soon";
			return "Closed";

		} catch (ParseException e) {
			e.printStackTrace();
			// An empty result lets callers try the next shift or fall back to the regular hours.
			return "";
		}
	}

	public static float distanceMeters(LatLng position, LatLng other) {
		float[] results = new float[1];
		Location.distanceBetween(position.latitude, position.longitude, other.latitude, other.longitude, results);
		return results[0];
	}

	public static String getLabel(Facility facility, int selectedId, LocationType viewing) {
		// Type 45 is treated as type 0
		final AccountType selectedAccountType = AccountType.fromId(selectedId == 45 ? 0 : selectedId);
		final AccountType facilityType = AccountType.fromId(facility.getType() == 45 ? 0 : facility.getType());
		final boolean viewingATMs = viewing == LocationType.ATM;

		// When viewing ATMs, a branch gets an ATM prefix; the type name is appended only when it
		// differs from the selected one.
		if (viewingATMs && facility.getKind() == LocationType.BRANCH) {
			if (selectedAccountType == facilityType) {
				return "ATM - " + facility.getTitle();

			} else {
				return "ATM - " + facility.getTitle() + " - " + facilityType.getDisplayName();
			}

		} else if (selectedAccountType == facilityType) {
			return facility.getTitle();

		} else if (viewingATMs) {
			return facility.getTitle() + " - " + facilityType.getDisplayName();

		} else {
			return facilityType.getDisplayName() + " - " + facility.getTitle();
		}
	}

	public static Facility findNearest(Collection facilities, LatLng position) {
		// Nothing at or beyond this starting distance is chosen; an empty collection gives null,
		// and on ties the first facility iterated is kept.
		float min = 20037500f;
		Facility nearest = null;

		for (Facility facility : (Collection<Facility>) facilities) {
			float distance = distanceMeters(position, facility.getLocation());
			if (distance < min) {
				min = distance;
				nearest = facility;
			}
		}

		return nearest;
	}

	public static String[] getTodayHours(List specialHours) {
		if (specialHours == null) return null;
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_WEEK);

		// Sunday is 1 and Monday is 2, so Sunday maps to the last entry.
		if (day == 1) day = 8;

		// Needs seven entries: Monday reads index 0 and Sunday index 6.
		String[] pair = (String[]) specialHours.get(day - 2);

		if (pair != null && pair.length >= 2 && pair[0] != null && pair[1] != null) {
			return pair;
		}

		return null;
	}
}
