/*
 * Static helpers that turn trip data into localized display text: durations, platforms, transfer
 * legs, prices, distances, altitudes, direction labels, dates, times, messages, coordinates and
 * legal notes. Each method reads Android string and plural resources through the given Context.
 * Where a setting matters, it reads the app configuration in MainConfig.instance at call time.
 * Several build on one another: formatTalnolorDuration and formatStopInfo go through
 * formatDurationParts, formatChangeInfo combines getTransportTypeName with formatDistance, and
 * formatPlatform uses getPlatformLabel. The class keeps no state of its own, and it also holds a
 * Base64 helper that reads back a Java-serialized object.
 */
package app.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;

import app.config.ConfigCache;
import app.data.push.CalendarDate;
import app.data.push.Journey;
import app.data.push.Leg;
import app.data.push.Leg2;
import app.data.push.Message;
import app.data.push.Price;
import app.data.push.Product;
import app.data.push.Section;
import app.data.push.Stop;
import app.data.push.StopList;
import app.data.push.Tariff;
import app.ui.span.DrawableImageSpan;
import app.coroutine.util.CoroutineUtils;
import app.util.StringUtils;

import s.c.a.d.t.h;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Platform;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.utils.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.enums.EnumMappings;
import app.talnolor.util.AboDatabase;

public final class TravelTextFormatter {

    /**
     * Style 1 is the compact form built from the shared short format pattern.
     */
    public static String formatDurationShort(Context context, int duration) {
        return formatDurationParts(context, duration, 1);
    }

    /**
     * Splits a minute count into hours and minutes. Style 1 fills the short pattern; style 3 uses
     * plural resources; any other style uses plain hour and minute strings. The minute part is
     * dropped when it is zero and hours exist, and kept at zero when both are zero. So 125 yields
     * parts for 2 and 5, 120 only the hour part, and 0 a minute part of 0.
     */
    public static String formatDurationParts(Context context, int duration, int style) {
        String result = "";
        Resources resources = context.getResources();

        int hours = duration / 60;
        int minutes = duration % 60;

        if (style == 1) {
            // Locale.US keeps the digits in ASCII whatever the device locale.
            String h = String.format(Locale.US, resources.getString(R.string.haf_duration_short_format), hours, minutes);
            return resources.getString(R.string.haf_duration_short, h);
        }

        if (hours > 0) {
            result = style == 3? resources.getQuantityString(R.plurals.haf_plural_hours, hours, hours): resources.getString(R.string.haf_duration_hours, hours);
        }
        if (minutes > 0 || hours == 0) {
            if (hours > 0) {
                result += " ";
            }
            result += style == 3? resources.getQuantityString(R.plurals.haf_plural_minutes, minutes, minutes): resources.getString(R.string.haf_duration_minutes, minutes);
        }

        return result;
    }

    public static String formatTalnolorDurationShort(Context context, int duration) {
        return formatTalnolorDuration(context, duration, 1);
    }

    /**
     * Runs the duration through h.INSTANCE.toMinutes first, because formatDurationParts divides
     * its input by 60 as minutes.
     */
    public static String formatTalnolorDuration(Context context, int duration, int style) {
        return formatDurationParts(context, s.c.a.d.t.h.INSTANCE.toMinutes(duration), style);
    }

    /**
     * Returns "" when the platform is null or its text is empty or "---". The label is picked by
     * the ordinal of the platform type, so reordering that enum changes the labels. Ordinals 9 and
     * 10 get an empty label, and any ordinal not listed, 0 included, falls back to the generic
     * short label. baseFormat receives the label and the platform text.
     */
    public static String formatPlatformShort(Context context, Platform platform, int baseFormat) {
        if (platform == null) {
            return "";
        }
        String number = platform.getText();
        if (TextUtils.isEmpty(number) || "---".equals(number)) {
            return "";
        }

        int labelRes;
        switch (platform.getType().ordinal()) {
            case 1:
                labelRes = R.string.haf_platform_short_pl;
                break;
            case 2:
                labelRes = R.string.haf_platform_short_st;
                break;
            case 3:
                labelRes = R.string.haf_platform_short_ga;
                break;
            case 4:
                labelRes = R.string.haf_platform_short_pi;
                break;
            case 5:
                labelRes = R.string.haf_platform_short_sl;
                break;
            case 6:
                labelRes = R.string.haf_platform_short_fl;
                break;
            case 7:
                labelRes = R.string.haf_platform_short_ci;
                break;
            case 8:
                labelRes = R.string.haf_platform_short_co;
                break;
            case 9:
            case 10:
                labelRes = 0;
                break;
            default:
                labelRes = R.string.haf_platform_short_u;
                break;
        }

        String label = labelRes != 0 ? context.getString(labelRes) : "";

        if (label != null) {
            return context.getString(baseFormat, label, number);
        } else {
            return number;
        }
    }

    /**
     * Same checks as formatPlatformShort, but it returns null instead of "" when nothing can be
     * shown, which formatStopInfo relies on to skip the platform. It uses the longer labels from
     * getPlatformLabel.
     */
    public static String formatPlatform(Context context, Platform platform, int baseFormat) {
        if (platform == null) {
            return null;
        }
        String number = platform.getText();
        if (TextUtils.isEmpty(number) || "---".equals(number)) {
            return null;
        }

        String label = getPlatformLabel(platform, context);

        if (label != null) {
            return context.getString(baseFormat, label, number);
        } else {
            return number;
        }
    }

    /**
     * Picks the departure platform when start is true, else the arrival platform, and fills the
     * matching departure or arrival block template. Only a null platform yields ""; the text is
     * used without the empty or "---" check.
     */
    public static String formatPlatformBlock(Context context, Stop stop, boolean start) {
        Platform platform = start? stop.getDeparturePlatform(): stop.getArrivalPlatform();
        if (platform == null) {
            return "";
        }

        String label = TravelTextFormatter.getPlatformLabel(platform, context);
        String number = platform.getText();

        return context.getString(start? R.string.haf_descr_stop_departure_platform_block : R.string.haf_descr_stop_arrival_platform_block, label, number);
    }

    /**
     * A Product yields its own name, and any other non-Leg section yields "". For a Leg, the
     * deviation text wins when the config reads deviations from attributes. Otherwise the name, a
     * plural-style duration (left empty when the leg reports -1) and a distance (left empty when
     * negative or for check-in and check-out legs) are combined.
     */
    public static String formatChangeInfo(Context context, Section section) {
        if (section instanceof Product) {
            return ((Product) section).getName();
        }
        if (!(section instanceof Leg)) {
            return "";
        }

        Leg leg = (Leg) section;
        TalnolorDataTypes.IVGisType changeType = leg.getType();
        if (MainConfig.instance.isDeviationSectionFromAttributes() && changeType == TalnolorDataTypes.IVGisType.DEVIATION) {
            return context.getString(R.string.haf_deviation);
        }

        String name = TravelTextFormatter.getTransportTypeName(context, section);
        int duration = leg.getDuration();
        String durationStr = "";
        if (duration != -1) {
            durationStr = TravelTextFormatter.formatTalnolorDuration(context, duration, 3);
        }

        int distance = leg.getDistance();
        String distanceStr = "";
        if (distance >= 0 && leg.getType() != TalnolorDataTypes.IVGisType.CHECKIN && leg.getType() != TalnolorDataTypes.IVGisType.CHECKOUT) {
            distanceStr = TravelTextFormatter.formatDistance(context, distance);
        }

        int tpl = R.string.haf_change_format_none;

        // In DISTANCE mode an empty distance falls back to the duration template, and then to the
        // none template. In DURATION mode an empty duration goes straight to the none template.
        // The default mode picks by which of the two parts are present. Example: DISTANCE with no
        // distance but a 7 minute duration selects the duration template.
        String lengthFormat = MainConfig.instance.store.getString("DETAILS_TRANSFER_LENGTH_FORMAT", "DURATION_DISTANCE");
        switch (lengthFormat) {
            case "DURATION":
                tpl = TextUtils.isEmpty(durationStr)? R.string.haf_change_format_none: R.string.haf_change_format_duration;
                break;
            case "DISTANCE":
                if (TextUtils.isEmpty(distanceStr)) {
                    tpl = TextUtils.isEmpty(durationStr)? R.string.haf_change_format_none: R.string.haf_change_format_duration;
                } else {
                    tpl = R.string.haf_change_format_distance;
                }
                break;
            case "DURATION_DISTANCE":
            default:
                if (TextUtils.isEmpty(durationStr)) {
                    if (TextUtils.isEmpty(distanceStr)) {
                        tpl = R.string.haf_change_format_none;
                    } else {
                        tpl = R.string.haf_change_format_distance;
                    }
                } else {
                    if (TextUtils.isEmpty(distanceStr)) {
                        tpl = R.string.haf_change_format_duration;
                    } else {
                        tpl = R.string.haf_change_format_duration_distance;
                    }
                }
                break;
        }

        // Every template receives the same three arguments, name, duration and distance, whichever
        // of them it uses.
        return context.getString(tpl, name, durationStr, distanceStr);
    }

    /**
     * An explicit section name wins. Otherwise a Leg is named by its type ordinal: 0 and 1 both
     * map to walking, and any unlisted ordinal maps to the driving route text. A non-Leg without a
     * name gives "".
     */
    public static String getTransportTypeName(Context context, Section leg) {
        String name = leg.getName();
        if (name != null) {
            return name;
        }

        if (leg instanceof Leg) {
            int ordinal = ((Leg) leg).getType().ordinal();
            switch (ordinal) {
                case 0:
                case 1:
                    name = context.getString(R.string.haf_walk);
                    break;
                case 2:
                    name = context.getString(R.string.haf_transfer);
                    break;
                case 3:
                    name = context.getString(R.string.haf_bike);
                    break;
                case 8:
                    name = context.getString(R.string.haf_teletaxi);
                    break;
                case 10:
                    name = context.getString(R.string.haf_checkin);
                    break;
                case 11:
                    name = context.getString(R.string.haf_checkout);
                    break;
                default:
                    name = context.getString(R.string.haf_driving_route);
                    break;
            }
        }

        if (name == null) {
            name = "";
        }

        return name;
    }

    /**
     * With SRVINFO_CONNECTION_GROUPS on, cached group configurations present and a non-null name,
     * the group's own name is used. Otherwise a string resource is looked up by the group's name
     * id, with the plain name, which may be null, as the fallback.
     */
    public static String getConnectionGroupName(Context context, ConnectionGroupConfiguration conn) {
        if (MainConfig.instance.getBoolean("SRVINFO_CONNECTION_GROUPS", false)
                && ConfigCache.getInstance().connectionGroupConfigurations != null && conn.getName() != null) {
            return conn.getName();
        }

        String name = CoroutineUtils.getStringByName(context, conn.getNameId(), null);
        if (name == null) {
            name = conn.getName();
        }

        return name;

    }

    /**
     * "" for a null price; otherwise the decimal amount and currency go to
     * CoroutineUtils.formatPrice.
     */
    public static String formatFare(Context context, Price price) {
        if (price != null) {
            return CoroutineUtils.formatPrice(context, price.getDecimals(), price.getCurrency(), null, 4);
        } else {
            return "";
        }
    }

    /**
     * Returns null without a tariff or price info. The amount text is followed by a non-breaking
     * space so it stays on one line with the price. The price is added only when the amount is not
     * -1 or a currency is set, and the symbol is appended with no separator. Example: a tariff
     * with only a symbol yields just that symbol.
     */
    public static String formatTariffPrice(Context context, Tariff tariff) {
        if (tariff != null && tariff.getPriceInfo() != null) {
            Price price = tariff.getPriceInfo();
            String prefix = price.getAmountText();
            String suffix = price.getSymbol();
            int amount = price.getDecimals();
            String currency = price.getCurrency();
            StringBuilder builder = new StringBuilder();
            if (prefix != null) {
                builder.append(prefix);
                builder.append('\u00a0');
            }
            if (amount != -1 || currency != null) {
                builder.append(CoroutineUtils.formatPrice(context, amount, currency, null, 4));
            }
            if (suffix != null) {
                builder.append(suffix);
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * The altitude is divided by 100 and shown with no fraction digits in the default locale, so
     * 12345 gives 123.
     */
    public static String formatAltitude(Context context, int altitude) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(0);
        return context.getResources().getString(R.string.haf_altitude_meter, numberFormat.format(altitude / 100.0));
    }

    /**
     * Takes metres; a negative distance gives "". In mile mode, the default, under 500 ft shows
     * feet; otherwise it shows miles with two decimals under 10, one under 100 and none beyond,
     * rounded half up, so 1000 m becomes 3281 ft and reads 0.62. Metric mode shows whole metres
     * under 1000, one decimal under 10000 (2500 reads 2.5) and none above.
     */
    public static String formatDistance(Context context, int distance) {
        StringBuilder builder = new StringBuilder();

        if (distance >= 0) {
            Resources r = context.getResources();
            if (MainConfig.instance.getBoolean("USE_MILE_DISTANCE", true)) {
                // The cast truncates, so 152 m gives 498.712, becomes 498 ft and stays in feet.
                int feet = (int)(distance * 3.281);
                if (feet < 500) {
                    builder.append(r.getString(R.string.haf_distance_feet, feet));
                } else {
                    double miles = feet * 0.000189393;
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    int minimumFractionDigits = 0;
                    if (miles < 10.0) {
                        minimumFractionDigits = 2;
                    } else if (miles < 100.0) {
                        minimumFractionDigits = 1;
                    }
                    numberFormat.setMinimumFractionDigits(minimumFractionDigits);
                    numberFormat.setMaximumFractionDigits(minimumFractionDigits);
                    numberFormat.setRoundingMode(RoundingMode.HALF_UP);
                    builder.append(r.getString(R.string.haf_distance_mile, numberFormat.format(miles)));
                }
            } else {
                if (distance < 1000) {
                    builder.append(r.getString(R.string.haf_distance_meter, distance));
                } else {
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    numberFormat.setMinimumFractionDigits(distance < 10000? 1: 0);
                    numberFormat.setMaximumFractionDigits(distance < 10000? 1: 0);
                    builder.append(r.getString(R.string.haf_distance_kilometer, numberFormat.format(distance / 1000.0)));
                }
            }
        }

        return builder.toString();
    }

    /**
     * Null when the text is empty. The arrow string carries a DrawableImageSpan with the to or
     * from icon, and a non-breaking space ties it to the text.
     */
    public static CharSequence buildDirectionText(Context context, String text, boolean destination) {
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(context.getString(destination? R.string.haf_arrow_right: R.string.haf_arrow_left),
                     new DrawableImageSpan(context, destination? R.drawable.haf_ic_direction_to: R.drawable.haf_ic_direction_from),
                     Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("\u00a0");
            builder.append(text);
            return builder;
        } else {
            return null;
        }
    }

    /**
     * Uses the journey's destination when destination is true, else its origin; null when that
     * text is empty.
     */
    public static CharSequence buildDirectionLabel(Context context, Journey journey, boolean destination) {
        return buildDirectionText(context, destination? journey.getDestination(): journey.getOrigin(), destination);
    }

    /**
     * The delay of the stop's departure (or arrival) as DelayFormatter words it, circa when the
     * time is approximate; empty without a real-time value.
     */
    public static String getRealtimeText(Context context, Stop stop, boolean departure) {
        return departure
                ? new DelayFormatter(context).getDelayText(stop.getDepartureTime(), stop.getDepartureRealTime(), stop.isDepartureApprox())
                : new DelayFormatter(context).getDelayText(stop.getArrivalTime(), stop.getArrivalRealTime(), stop.isArrivalApprox());
    }

    /**
     * A destination that is null, blank or "---" after trimming is replaced by the last stop name
     * of the leg's stops, unless that name is "---". The result can be null.
     */
    public static String getDestinationName(Leg2 leg) {
        String name = leg.getDestination();

        if (name == null || name.trim().length() == 0 || name.trim().equals("---")) {
            name = null;
            String mastDestinationName = AboDatabase.getLastStopName(leg.getAllStops());
            if (mastDestinationName != null && !mastDestinationName.trim().equals("---")) {
                name = mastDestinationName;
            }
        }

        return name;
    }

    /**
     * Prefers the body over the short text, while getEndName prefers the opposite; both results
     * are normalized.
     */
    public static String getStartName(Message message) {
        return StringUtils.normalize(message.getBody() != null? message.getBody(): message.getShortText());
    }

    public static String getEndName(Message message) {
        return StringUtils.normalize(message.getShortText() != null? message.getShortText(): message.getBody());
    }

    /**
     * Mirrors the switch in formatPlatformShort ordinal for ordinal, with long-form labels.
     * Ordinals 9 and 10 give "", and unlisted ones give the generic label.
     */
    public static String getPlatformLabel(Platform platform, Context context) {
        int typeRes;

        switch (platform.getType().ordinal()) {
            case 1:
                typeRes = R.string.haf_platform_pl;
                break;
            case 2:
                typeRes = R.string.haf_platform_st;
                break;
            case 3:
                typeRes = R.string.haf_platform_ga;
                break;
            case 4:
                typeRes = R.string.haf_platform_pi;
                break;
            case 5:
                typeRes = R.string.haf_platform_sl;
                break;
            case 6:
                typeRes = R.string.haf_platform_fl;
                break;
            case 7:
                typeRes = R.string.haf_platform_ci;
                break;
            case 8:
                typeRes = R.string.haf_platform_co;
                break;
            case 9:
            case 10:
                typeRes = 0;
                break;
            default:
                typeRes = R.string.haf_platform_u;
                break;
        }
        return typeRes != 0 ? context.getString(typeRes)
                : "";
    }

    /**
     * True as soon as any stop has its departure or arrival cancelled; an empty list gives false.
     */
    public static boolean hasWarnings(StopList stop) {
        for (int i = 0; i < stop.getStopCount(); i++) {
            if (stop.getStop(i).isDepartureCancelled() || stop.getStop(i).isArrivalCancelled()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The template, clickable or not, receives the message and a type word chosen by the style
     * ordinal (0 critical, 1 info, 2 announcement, anything else or null the default). The filled
     * string is parsed as HTML.
     */
    public static CharSequence formatMessageDescription(Context context, TalnolorDataTypes.MessageStyleType type, String msg, boolean isClickable) {
        int tpl = isClickable? R.string.haf_descr_messaging_clickable: R.string.haf_descr_messaging;

        int typeTpl = R.string.haf_descr_messaging_default;

        if (type != null) {
            switch (type.ordinal()) {
                case 0:
                    typeTpl = R.string.haf_descr_messaging_critical;
                    break;
                case 1:
                    typeTpl = R.string.haf_descr_messaging_info;
                    break;
                case 2:
                    typeTpl = R.string.haf_descr_messaging_announcement;
                    break;
                default:
                    typeTpl = R.string.haf_descr_messaging_default;
                    break;
            }
        }

        String typeString = context.getString(typeTpl);

        String html = context.getString(tpl, typeString, msg);

        return CoroutineUtils.fromHtml(html);
    }

    public static String formatDateDefault(Context context, CalendarDate date) {
        return formatDate(context, date, false, 1);
    }

    /**
     * Format codes 2 to 6, compared through EnumMappings.sameOrdinal, select alternative patterns;
     * anything else uses the default date pattern. includeYear does not change the pattern; when
     * true it only returns the bare date. Otherwise a today, yesterday or tomorrow label is
     * prefixed when the date falls in that day.
     */
    @SuppressLint("StringFormatMatches")
    public static String formatDate(Context context, CalendarDate when, boolean includeYear, int format) {
        Locale locale = context.getResources().getConfiguration().locale;

        int baseFormatId = R.string.haf_date_format;

        if (EnumMappings.sameOrdinal(format, 2)) {
            baseFormatId = R.string.haf_descr_date_format;
        } else if (EnumMappings.sameOrdinal(format, 3)) {
            baseFormatId = R.string.haf_date_format_short;
        } else if (EnumMappings.sameOrdinal(format, 4)) {
            baseFormatId = R.string.haf_date_format_short_noday;
        } else if (EnumMappings.sameOrdinal(format, 5)) {
            baseFormatId = R.string.haf_date_format_xshort;
        } else if (EnumMappings.sameOrdinal(format, 6)) {
            baseFormatId = R.string.haf_date_format_long;
        }

        String baseFormat = context.getString(baseFormatId);

        String value = new SimpleDateFormat(baseFormat, locale).format(new Date(when.getCalendarMillis()));
        if (includeYear) {
            return value;
        }

        // start of the current day
        long today = CalendarDate.of(new CalendarDate().getDate(), 0).getCalendarMillis();
        String label = "";
        // Fixed 24 hour windows from the start of today: [today, today+24h) is today, the 24 hours
        // before it yesterday, and the 24 hours after it tomorrow.
        if (today <= when.getCalendarMillis() && when.getCalendarMillis() < today + 24 * 3600 * 1000) {
            label = context.getString(R.string.haf_date_today);
        } else if (today - 24 * 3600 * 1000 <= when.getCalendarMillis() && when.getCalendarMillis() < today) {
            label = context.getString(R.string.haf_date_yesterday);
        } else if (today + 24 * 3600 * 1000 <= when.getCalendarMillis() && when.getCalendarMillis() < today + 48 * 3600 * 1000) {
            label = context.getString(R.string.haf_date_tomorrow);
        }

        if (label.length() != 0) {
            value = context.getString(R.string.haf_date_format_relative, label, value);
        }

        return value;
    }

    public static String formatTime(Context context, CalendarDate when) {
        Locale locale = context.getResources().getConfiguration().locale;

        int baseFormatId = MainConfig.instance.is24HourTimeFormat()? R.string.haf_time_format_24: R.string.haf_time_format_12;

        String baseFormat = context.getString(baseFormatId);

        String value = new SimpleDateFormat(baseFormat, locale).format(new Date(when.getCalendarMillis()));

        if (!MainConfig.instance.is24HourTimeFormat()) {
            // The hour is read as (getTime() / 100) % 100; for example 1430 gives 14, which is 12
            // or above and so takes the pm suffix.
            int hour = (when.getTime() / 100) % 100;
            value = value + context.getResources().getString(hour < 12? R.string.haf_time_am: R.string.haf_time_pm);
        }

        return value;
    }

    /**
     * A negative time shows the placeholder text only when longPlaceholder is set, else "".
     */
    public static String formatTimeOrPlaceholder(Context context, int when, boolean longPlaceholder) {
        return when < 0? (longPlaceholder? context.getString(R.string.haf_stop_time_placeholder): ""): formatTime(context, new CalendarDate(0, when));
    }

    /**
     * A null time gives the plain offline hint. Otherwise the date goes into the timed hint,
     * parsed as HTML, with the time added when getTime() is non-zero or the millisecond value is
     * not a whole minute.
     */
    public static Spanned formatOfflineHint(Context context, CalendarDate time) {
        if (time == null) {
            return Html.fromHtml(context.getString(R.string.haf_offline_hint));
        }

        String date = formatDate(context, time, false, 1);
        String timestamp = date;

        if ((time.getTime() != 0) || (time.getTimeMillis() % (60 * 1000) != 0)) {
            timestamp = date + ", " + formatTime(context, time);
        }

        return Html.fromHtml(context.getString(R.string.haf_offline_hint_with_time,
                timestamp));
    }

    /**
     * The gap is counted in minutes from now to time. A positive gap names the wait, in style 2
     * when compact or plural style 3 otherwise, so 90 minutes gives an hour part for 1 and a
     * minute part for 30. Zero or a past time reads as available soon.
     */
    public static String describeRelationAvailability(Context context, CalendarDate now, CalendarDate time,
                                                      boolean compact) {
        Resources resources = context.getResources();

        long diff = time.getTotalMinutes() - now.getTotalMinutes();

        String str;
        if (diff > 0) {
            str = resources.getString(compact? R.string.haf_p2w_relation_available_in_short:
                    R.string.haf_p2w_relation_available_in,
                    formatDurationParts(context, (int) diff, compact? 2: 3));
        } else {
            str = resources.getString(compact? R.string.haf_p2w_relation_available_soon_short:
                    R.string.haf_p2w_relation_available_soon);
        }

        return str;
    }

    /**
     * Subscription info mode ordinal 1 selects the positive label, and any other mode the negative
     * one.
     */
    public static String formatSubscriptionLabel(Context context, String imageText) {
        int badgeType = MainConfig.instance.getConsectionSubscriptionInfoMode();
        int labelResource = EnumMappings.sameOrdinal(badgeType, 1)? R.string.haf_connection_subscription_sub: R.string.haf_connection_subscription_sub_negative;
        return context.getResources().getString(labelResource, imageText);
    }

    /**
     * The hemisphere text comes from the sign of the integer E6 values. The degrees are shown as
     * absolute values with up to five decimals, so latitude -33.86882 reads 33.86882 with the
     * south text.
     */
    public static String formatCoordinates(Context context, GeoPoint coord) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(5);
        String latHem = context.getResources().getString(coord.getLatitudeE6() < 0? R.string.haf_geo_degree_south: R.string.haf_geo_degree_north);
        String lonHem = context.getResources().getString(coord.getLongitudeE6() < 0? R.string.haf_geo_degree_west: R.string.haf_geo_degree_east);
        return nf.format(Math.abs(coord.getLatitude())) + latHem + " " + nf.format(Math.abs(coord.getLongitude())) + lonHem;
    }

    /**
     * Decodes Base64 without line wrapping and reads one Java-serialized object. Read and
     * class-lookup errors are rethrown as RuntimeException. Because T is erased, a wrong target
     * type fails with ClassCastException at the caller's assignment, not here.
     */
    public static <T extends Object> T deserialize(String value) {
        byte[] bytes = Base64.decode(value, Base64.NO_WRAP);

        ObjectInputStream is;
        try {
            is = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object obj = is.readObject();
            is.close();
            return (T) obj;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts with the section duration, with -1 counted as 0, in style 2 when compact else style
     * 3. For a Leg2 with withStops, it adds the visible stop count from
     * h.INSTANCE.countVisibleStops using the hide-stops-without-times setting, or the
     * not-available text for an invalid leg. With withPlatform, it adds the departure stop's
     * departure platform when first is set, else the arrival stop's arrival platform.
     */
    public static String formatStopInfo(Context context, Section section,
                                    boolean first, boolean withStops, boolean withPlatform, boolean compact) {
        int duration = section.getDuration() == -1 ? 0 :section.getDuration();
        String s = TravelTextFormatter.formatTalnolorDuration(context, duration,
                compact ? 2 : 3);

        if (withStops && (section instanceof Leg2)) {
            s = s + ", ";

            Leg2 leg = (Leg2) section;
            if (leg.isValid()) {
                int stops = h.INSTANCE.countVisibleStops(leg,
                        MainConfig.instance.isHideStopsWithNoTimes(), false, -1);
                s = s + context.getResources().getQuantityString(R.plurals.haf_stopcount_total_format,
                        stops, stops);
            } else {
                s = s + context.getResources().getString(R.string.haf_intermediate_stops_not_available);
            }
        }

        if (withPlatform) {
            Platform platform = first? section.getDepartureStop().getDeparturePlatform(): section.getArrivalStop().getArrivalPlatform();

            String platformStr = TravelTextFormatter.formatPlatform(context, platform, R.string.haf_platform_format);
            if (platformStr != null) {
                s = s + ", " + platformStr;
            }
        }

        return s;
    }

    @SuppressLint("StringFormatInvalid")
    public static Spanned getLiabilityNote(Context context) {
        String notes = "";
        Resources resources = context.getResources();

        if (resources.getString(R.string.haf_note_without_liability).length() > 0) {
            notes += resources.getString(R.string.haf_note_content_format, resources.getString(R.string.haf_note_without_liability));
        }

        if (resources.getString(R.string.haf_note_no_guarantee).length() > 0) {
            notes += resources.getString(R.string.haf_note_content_format, resources.getString(R.string.haf_note_no_guarantee));
        }

        if (resources.getString(R.string.haf_note_copyright).length() > 0) {
            notes += resources.getString(R.string.haf_note_content_format, resources.getString(R.string.haf_note_copyright, AppUtils.getCopyrightText()));
        }

        if (notes.length() > 0) {
            notes = resources.getString(R.string.haf_note_head_format, resources.getString(R.string.haf_note_head)) + notes;
        }

        return Html.fromHtml(notes);
    }
}
