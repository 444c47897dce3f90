/*
 * Part of the stand-in for the app's backend, for tests and local runs; not the real service. This is a
 * plain stand-in for the service's sleep analysis: it reads the health-data CSV the app uploads to
 * resting/upload (the columns HealthConnectHelperFunctions.processRecords writes) and the night edits sent
 * beside it, and derives each night from those samples: sessions from the sleep-stage rows (or from the
 * app's own recording sessions when a night has none), the night's start, end, total sleep, blocks, stages,
 * latency and disruptions, and its heart rate, HRV, blood oxygen and breathing averages over the sleep.
 * Nothing is fixed: without samples or edits there is no night.
 */
package io.garriren.sleepwatch.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

final class SleepAnalysis {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The context-window times as the app reads them: local time with its offset. */
    private static final DateTimeFormatter WINDOW = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    /** Stages further apart than this belong to separate sessions. */
    private static final Duration SESSION_GAP = Duration.ofMinutes(30);

    record Sample(LocalDateTime t, double v) {}

    record Stage(LocalDateTime start, LocalDateTime end, String name) {
        boolean asleep() { return name.startsWith("asleep"); }
        double minutes() { return minutesBetween(start, end); }
    }

    /** The samples read from one upload. */
    static final class Data {
        final List<Sample> hr = new ArrayList<>(), spo2 = new ArrayList<>(), rr = new ArrayList<>(), hrv = new ArrayList<>();
        final List<Stage> stages = new ArrayList<>(), recordings = new ArrayList<>();
        LocalDateTime latest;
    }

    /** What one upload yields: the nights it derived (by date) and the figures SleepData carries beside them. */
    static final class Result {
        final SortedMap<String, JsonObject> nights = new TreeMap<>();
        final List<Integer> restingHeartRates = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        JsonObject contextWindows;
        boolean currentlyAwake = true;
    }

    private SleepAnalysis() {}

    /**
     * Derives the nights of one upload. edits holds every edit the account has sent (forDate to edit);
     * editDates are the dates edited in this upload; latencies maps a date to minutes ("10.0"); history
     * holds the nights already derived, for the 30-day figures.
     */
    static Result analyse(String csv, Map<String, JsonObject> edits, Set<String> editDates, JsonObject latencies,
                          JsonObject algo, String trackingMode, ZoneId zone, SortedMap<String, JsonObject> history) {
        Data data = parseCsv(csv);
        Map<String, List<List<Stage>>> byDate = new TreeMap<>();
        for (List<Stage> session : sessions(data.stages)) {
            byDate.computeIfAbsent(wakeDate(session), k -> new ArrayList<>()).add(session);
        }
        for (Stage recording : data.recordings) {
            // a recording stands for a night only where the watch gave no stages for it
            String date = recording.end().toLocalDate().toString();
            if (!byDate.containsKey(date) || byDate.get(date).stream().noneMatch(s -> overlaps(s, recording))) {
                byDate.computeIfAbsent(date, k -> new ArrayList<>()).add(List.of(recording));
            }
        }
        Set<String> dates = new TreeSet<>(byDate.keySet());
        dates.addAll(editDates);
        SortedMap<String, JsonObject> known = new TreeMap<>(history);
        Result result = new Result();
        for (String date : dates) {
            JsonObject edit = edits.get(date);
            JsonObject night;
            if (edit != null && edit.has("do_not_track") && edit.get("do_not_track").getAsBoolean()) {
                night = blankNight(date, zone, algo, trackingMode);
            } else {
                List<Stage> edited = edit == null ? List.of() : stagesFromEdit(edit);
                List<List<Stage>> sessions = edited.isEmpty() ? byDate.get(date) : List.of(edited);
                if (sessions == null || sessions.isEmpty()) continue;
                Double latency = latencies != null && latencies.has(date) ? Double.valueOf(latencies.get(date).getAsString()) : null;
                night = night(date, sessions, data, algo, trackingMode, zone, latency, known, !edited.isEmpty());
                if (night.has("sleepingHeartRate")) result.restingHeartRates.add(restingHeartRate(data, night));
            }
            night.addProperty("confirmed", edit != null);
            known.put(date, night);
            result.nights.put(date, night);
        }
        if (!result.nights.isEmpty()) result.contextWindows = contextWindows(result.nights.get(result.nights.lastKey()));
        Stage last = data.stages.stream().max(Comparator.comparing(Stage::end)).orElse(null);
        result.currentlyAwake = last == null || !last.asleep() || last.end().isBefore(data.latest.minusMinutes(10));
        result.messages.add(String.format("read %d heart-rate samples, %d sleep stages, %d recordings; derived %d nights",
                data.hr.size(), data.stages.size(), data.recordings.size(), result.nights.size()));
        return result;
    }

    // ---- reading the CSV -------------------------------------------------------------------------------------

    static Data parseCsv(String csv) {
        Data d = new Data();
        if (csv == null || csv.isBlank()) return d;
        String[] lines = csv.split("\r?\n");
        List<String> head = Arrays.asList(lines[0].trim().split(",", -1));
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].isBlank()) continue;
            String[] row = lines[i].split(",", -1);
            try {
                sample(d, d.hr, row, head, "bpm", "bpm_timestamp");
                sample(d, d.spo2, row, head, "blood_ox", "blood_ox_timestamp");
                sample(d, d.rr, row, head, "resp_rate", "resp_rate_timestamp");
                sample(d, d.hrv, row, head, "samsung_hrv_ms", "samsung_hrv_timestamp");
                sample(d, d.hrv, row, head, "fitbit_hrv_ms", "fitbit_hrv_timestamp");
                for (String source : List.of("samsung_sleep_analysis", "fitbit_sleep_analysis")) {
                    String name = cell(row, head, source);
                    if (!name.isEmpty()) {
                        d.stages.add(interval(d, cell(row, head, source + "_start"), cell(row, head, source + "_end"), stageName(name)));
                    }
                }
                String recStart = cell(row, head, "audio_session_start"), recEnd = cell(row, head, "audio_session_end");
                if (!recStart.isEmpty() && !recEnd.isEmpty()) d.recordings.add(interval(d, recStart, recEnd, "asleepUnspecified"));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("CSV line " + (i + 1) + ": " + e.getMessage());
            }
        }
        return d;
    }

    private static String cell(String[] row, List<String> head, String column) {
        int i = head.indexOf(column);
        return i < 0 || i >= row.length ? "" : row[i].trim();
    }

    private static void sample(Data d, List<Sample> into, String[] row, List<String> head, String value, String time) {
        String v = cell(row, head, value);
        if (v.isEmpty()) return;
        LocalDateTime t = LocalDateTime.parse(cell(row, head, time), STAMP);
        into.add(new Sample(t, Double.parseDouble(v.replace("%", ""))));
        seen(d, t);
    }

    private static Stage interval(Data d, String start, String end, String name) {
        LocalDateTime s = LocalDateTime.parse(start, STAMP), e = LocalDateTime.parse(end, STAMP);
        if (e.isBefore(s)) throw new IllegalArgumentException("interval ends before it starts: " + start);
        seen(d, e);
        return new Stage(s, e, name);
    }

    private static void seen(Data d, LocalDateTime t) {
        if (d.latest == null || t.isAfter(d.latest)) d.latest = t;
    }

    /** The app's stage names (model/enums/SleepStages) for the names the CSV carries. */
    static String stageName(String csvName) {
        switch (csvName) {
            case "asleepLight": case "asleepCore": return "asleepCore";
            case "asleepDeep": return "asleepDeep";
            case "asleepREM": return "asleepREM";
            default: return csvName.startsWith("awake") ? "awake" : "asleepUnspecified";
        }
    }

    /** Stages grouped into sessions; a session without sleep is dropped. */
    static List<List<Stage>> sessions(List<Stage> stages) {
        List<Stage> sorted = new ArrayList<>(stages);
        sorted.sort(Comparator.comparing(Stage::start));
        List<List<Stage>> sessions = new ArrayList<>();
        List<Stage> current = new ArrayList<>();
        LocalDateTime end = null;
        for (Stage s : sorted) {
            if (end != null && s.start().isAfter(end.plus(SESSION_GAP))) {
                sessions.add(current);
                current = new ArrayList<>();
            }
            current.add(s);
            end = end == null || s.end().isAfter(end) ? s.end() : end;
        }
        if (!current.isEmpty()) sessions.add(current);
        sessions.removeIf(session -> session.stream().noneMatch(Stage::asleep));
        return sessions;
    }

    /** The stages a manual edit describes: its blocks asleep, the gaps between them and the time before sleep awake. */
    static List<Stage> stagesFromEdit(JsonObject edit) {
        List<Stage> stages = new ArrayList<>();
        if (edit.has("blocks") && edit.get("blocks").isJsonArray()) {
            for (JsonElement b : edit.getAsJsonArray("blocks")) {
                JsonObject block = b.getAsJsonObject();
                stages.add(new Stage(time(block, "start"), time(block, "end"), "asleepUnspecified"));
            }
        }
        if (stages.isEmpty() && time(edit, "startTime") != null && time(edit, "endTime") != null) {
            stages.add(new Stage(time(edit, "startTime"), time(edit, "endTime"), "asleepUnspecified"));
        }
        if (stages.isEmpty()) return stages;
        stages.sort(Comparator.comparing(Stage::start));
        List<Stage> withGaps = new ArrayList<>();
        LocalDateTime inBed = time(edit, "time_in_bed_start");
        if (inBed != null && inBed.isBefore(stages.get(0).start())) withGaps.add(new Stage(inBed, stages.get(0).start(), "awake"));
        for (int i = 0; i < stages.size(); i++) {
            if (i > 0 && stages.get(i - 1).end().isBefore(stages.get(i).start())) {
                withGaps.add(new Stage(stages.get(i - 1).end(), stages.get(i).start(), "awake"));
            }
            withGaps.add(stages.get(i));
        }
        return withGaps;
    }

    private static LocalDateTime time(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull() || o.get(key).getAsString().isEmpty()) return null;
        return LocalDateTime.parse(o.get(key).getAsString(), STAMP);
    }

    // ---- one night -------------------------------------------------------------------------------------------

    private static JsonObject night(String date, List<List<Stage>> sessions, Data d, JsonObject algo, String trackingMode,
                                    ZoneId zone, Double latencyOverride, SortedMap<String, JsonObject> history, boolean fromEdit) {
        boolean low = "low".equals(str(algo, "sleep_sensitivity_level"));
        boolean allDay = algo.has("all_day") && algo.get("all_day").getAsBoolean();
        List<Stage> primary = sessions.stream().max(Comparator.comparingDouble(SleepAnalysis::asleepMinutes)).orElseThrow();
        LocalDateTime inBed = primary.get(0).start();
        LocalDateTime out = primary.stream().map(Stage::end).max(Comparator.naturalOrder()).orElseThrow();
        List<Stage> asleep = primary.stream().filter(Stage::asleep).toList();
        LocalDateTime onset = asleep.get(0).start(), wake = asleep.stream().map(Stage::end).max(Comparator.naturalOrder()).orElseThrow();

        // blocks of sleep; an awakening splits a block, unless the sensitivity is low and it lasted under 5 minutes
        JsonArray blocks = new JsonArray();
        double asleepMin = 0, activeMin = 0;
        int activeCount = 0;
        LocalDateTime blockStart = null, blockEnd = null;
        for (Stage s : primary) {
            if (s.start().isBefore(onset) || s.end().isAfter(wake)) continue;
            boolean sleeping = s.asleep() || (low && s.minutes() < 5);
            if (sleeping) {
                asleepMin += s.minutes();
                if (blockStart == null) blockStart = s.start();
                blockEnd = blockEnd == null || s.end().isAfter(blockEnd) ? s.end() : blockEnd;
            } else {
                activeMin += s.minutes();
                activeCount++;
                if (blockStart != null) blocks.add(block(blockStart, blockEnd));
                blockStart = null;
                blockEnd = null;
            }
        }
        if (blockStart != null) blocks.add(block(blockStart, blockEnd));
        double total = asleepMin;
        if (allDay) {
            for (List<Stage> s : sessions) if (s != primary) total += asleepMinutes(s);
        }
        double latency = latencyOverride != null ? latencyOverride : minutesBetween(inBed, onset);
        double inBedMin = minutesBetween(inBed, out), sleepSpan = minutesBetween(onset, wake);
        Predicate<LocalDateTime> duringSleep = t -> !t.isBefore(onset) && !t.isAfter(wake);

        JsonObject n = new JsonObject();
        n.addProperty("date", date);
        n.addProperty("timezone_of_record", zone.getId());
        n.addProperty("startTime", STAMP.format(inBed));
        n.addProperty("endTime", STAMP.format(out));
        n.addProperty("primarySleepStartTime", STAMP.format(onset));
        n.addProperty("primarySleepEndTime", STAMP.format(wake));
        n.addProperty("minutes", Math.round(total));
        n.addProperty("time_to_fall_asleep", round(latency, 1));
        n.addProperty("how_long_to_fall_asleep", round(latency, 1));
        n.addProperty("sleep_efficiency", round(inBedMin > 0 ? asleepMin / inBedMin : 0, 3));
        n.addProperty("primarySleepActiveCount", activeCount);
        n.addProperty("primarySleepActiveMinutes", Math.round(activeMin));
        n.addProperty("primarySleepActivePercent", round(sleepSpan > 0 ? activeMin / sleepSpan : 0, 3));
        n.add("blocks", blocks);

        Map<String, Double> primaryStages = stageMinutes(List.of(primary)), allStages = stageMinutes(sessions);
        if (primaryStages.containsKey("asleepDeep") || primaryStages.containsKey("asleepREM")) {
            double restful = primaryStages.getOrDefault("asleepDeep", 0.0) + primaryStages.getOrDefault("asleepREM", 0.0);
            n.addProperty("restful", Math.round(restful));
            n.addProperty("restful_percentage", round(asleepMin > 0 ? restful / asleepMin : 0, 3));
        }
        JsonObject stagesTotal = new JsonObject();
        stagesTotal.add("primary_session", stageTotals(primaryStages));
        stagesTotal.add("all_sessions", stageTotals(allStages));
        // a night only a manual edit describes has no watch stages: no stage totals (and, with no deep or REM, no restful amount)
        if (!fromEdit) n.add("sleep_stages_total", stagesTotal);
        JsonArray bySession = new JsonArray();
        for (List<Stage> session : sessions) {
            JsonArray samples = new JsonArray();
            for (Stage s : session) samples.add(Json.obj("start", STAMP.format(s.start()), "end", STAMP.format(s.end()), "stage", s.name()));
            bySession.add(samples);
        }
        n.add("sleep_stages_by_session", bySession);

        Double sleepingHr = mean(d.hr, duringSleep);
        Double wakingHr = mean(d.hr, t -> t.isBefore(inBed) && t.isAfter(inBed.minusHours(16)));
        if (sleepingHr != null) {
            n.addProperty("sleepingHeartRate", Math.round(sleepingHr));
            if (wakingHr != null) {
                n.add("dipping", Json.obj("sleep_hr", Math.round(sleepingHr), "waking_hr", Math.round(wakingHr),
                        "ratio_1", round(1 - sleepingHr / wakingHr, 3), "ratio_2", round(sleepingHr / wakingHr, 3)));
            }
        }
        Double sleepingHrv = mean(d.hrv, duringSleep);
        Double dayHrv = mean(d.hrv, t -> !t.isAfter(wake) && t.isAfter(wake.minusHours(24)));
        if (dayHrv != null) {
            n.add("misc", Json.obj("avg_sleeping_hrv_60_sec_sdnn", round(sleepingHrv), "avg_24hr_hrv_60_sec_sdn", round(dayHrv),
                    "avg_waking_hrv_60_sec_sdnn", round(mean(d.hrv, t -> t.isBefore(inBed) && t.isAfter(inBed.minusHours(16))))));
        }
        List<Double> ox = values(d.spo2, duringSleep);
        if (!ox.isEmpty()) {
            n.add("blood_oxygen", Json.obj("avg_sleeping_blood_ox", round(avg(ox), 3), "st_dev_sleeping_blood_ox", round(stdev(ox), 3),
                    "percent_lt_95_sleeping_blood_ox", share(ox, 0.95), "percent_lt_90_sleeping_blood_ox", share(ox, 0.90),
                    "percent_lt_85_sleeping_blood_ox", share(ox, 0.85),
                    "avg_waking_blood_ox", round(mean(d.spo2, t -> t.isBefore(inBed) && t.isAfter(inBed.minusHours(16))), 3)));
        }
        Double breathing = mean(d.rr, duringSleep);
        if (breathing != null) n.add("respiratory_rate", Json.obj("avg_sleep_respiratory_rate", round(breathing, 1)));

        n.add("sleep_algorithm_params", algo.deepCopy());
        n.addProperty("sleep_tracking_mode", trackingMode);
        n.add("finished_advanced_sessions_start_times_utc", new JsonArray());
        n.addProperty("doNotTrack", false);
        scoreAndRecovery(n, date, algo, history);
        return n;
    }

    /** A night the user asked not to track: no sleep, kept so the app blanks its record. */
    private static JsonObject blankNight(String date, ZoneId zone, JsonObject algo, String trackingMode) {
        JsonObject n = Json.obj("date", date, "timezone_of_record", zone.getId(), "startTime", date + " 00:00:00",
                "minutes", 0, "doNotTrack", true, "sleep_tracking_mode", trackingMode);
        n.add("blocks", new JsonArray());
        n.add("finished_advanced_sessions_start_times_utc", new JsonArray());
        n.add("sleep_algorithm_params", algo.deepCopy());
        n.add("recovery", Json.obj("has_overall_recovery_value", false, "num_qualifying_days_tracked_trailing_30_days", 0));
        return n;
    }

    /** Today's score from the goal and efficiency, the overall score and recovery from the 30 nights before. */
    private static void scoreAndRecovery(JsonObject n, String date, JsonObject algo, SortedMap<String, JsonObject> history) {
        double goalMinutes = Math.max(60, algo.get("sleep_goal_amount").getAsDouble() / 60);
        double minutes = n.get("minutes").getAsDouble();
        long today = Math.round(100 * (0.6 * Math.min(1, minutes / goalMinutes) + 0.4 * n.get("sleep_efficiency").getAsDouble()));
        String from = LocalDateTime.parse(date + " 00:00:00", STAMP).minusDays(30).toLocalDate().toString();
        List<JsonObject> past = new ArrayList<>();
        for (JsonObject p : history.subMap(from, date).values()) {
            if (p.has("minutes") && p.get("minutes").getAsDouble() > 0 && !p.get("doNotTrack").getAsBoolean()) past.add(p);
        }
        double scoreSum = today;
        for (JsonObject p : past) scoreSum += p.getAsJsonObject("sleepWatchScore").getAsJsonObject("today").get("score").getAsDouble();
        n.add("sleepWatchScore", Json.obj("today", Json.obj("score", today), "overall", Json.obj("score", Math.round(scoreSum / (past.size() + 1))),
                "version", "stand-in-1"));

        JsonObject thisDay = features(List.of(n)), usual = features(past);
        JsonObject recovery = Json.obj("version", "stand-in-1", "num_qualifying_days_tracked_trailing_30_days", past.size(),
                "has_overall_recovery_value", past.size() >= 4);
        recovery.add("feature_values_this_day_dict", thisDay);
        recovery.add("feature_values_avg_30_days_dict", usual);
        recovery.add("feature_recovery_values", thisDay.deepCopy());
        if (past.size() >= 4) {
            // 100 is a usual night: more sleep than usual and a lower sleeping heart rate than usual raise it
            double value = minutes / usual.get("sleep_minutes").getAsDouble();
            if (thisDay.has("sleeping_hr") && usual.has("sleeping_hr")) {
                value = (value + usual.get("sleeping_hr").getAsDouble() / thisDay.get("sleeping_hr").getAsDouble()) / 2;
            }
            recovery.addProperty("overall_recovery_value", Math.round(100 * value));
        }
        n.add("recovery", recovery);
    }

    private static JsonObject features(List<JsonObject> nights) {
        return Json.obj("sleep_minutes", round(meanOf(nights, "minutes")), "sleeping_hr", round(meanOf(nights, "sleepingHeartRate")),
                "avg_sleeping_hrv_60_sec_sdnn", round(meanOf(nights, "misc", "avg_sleeping_hrv_60_sec_sdnn")),
                "avg_sleeping_blood_ox", round(meanOf(nights, "blood_oxygen", "avg_sleeping_blood_ox"), 3));
    }

    private static Double meanOf(List<JsonObject> nights, String... path) {
        List<Double> values = new ArrayList<>();
        for (JsonObject night : nights) {
            JsonElement e = night;
            for (String key : path) e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
            if (e != null && e.isJsonPrimitive()) values.add(e.getAsDouble());
        }
        return values.isEmpty() ? null : avg(values);
    }

    /** The 10th percentile of the heart rate during the night's sleep. */
    private static int restingHeartRate(Data d, JsonObject night) {
        LocalDateTime onset = LocalDateTime.parse(night.get("primarySleepStartTime").getAsString(), STAMP);
        LocalDateTime wake = LocalDateTime.parse(night.get("primarySleepEndTime").getAsString(), STAMP);
        List<Double> hr = values(d.hr, t -> !t.isBefore(onset) && !t.isAfter(wake));
        if (hr.isEmpty()) return night.get("sleepingHeartRate").getAsInt();
        hr.sort(Comparator.naturalOrder());
        return (int) Math.round(hr.get(hr.size() / 10));
    }

    /** Notification windows around the latest night: after waking, mid-day, and before the next night's usual bedtime. */
    private static JsonObject contextWindows(JsonObject night) {
        if (!night.has("primarySleepEndTime")) return null;
        LocalDateTime bed = LocalDateTime.parse(night.get("startTime").getAsString(), STAMP);
        LocalDateTime wake = LocalDateTime.parse(night.get("primarySleepEndTime").getAsString(), STAMP);
        LocalDateTime nextBed = bed.plusDays(1), mid = wake.plus(Duration.between(wake, nextBed).dividedBy(2));
        ZoneId zone = ZoneId.of(night.get("timezone_of_record").getAsString());
        return Json.obj("soon_after_waking", window(wake, wake.plusHours(1), zone), "mid_waking", window(mid.minusMinutes(30), mid.plusMinutes(30), zone),
                "soon_before_sleep", window(nextBed.minusHours(1), nextBed, zone));
    }

    // ---- small helpers ---------------------------------------------------------------------------------------

    private static JsonArray window(LocalDateTime from, LocalDateTime to, ZoneId zone) {
        JsonArray a = new JsonArray();
        a.add(WINDOW.format(from.atZone(zone)));
        a.add(WINDOW.format(to.atZone(zone)));
        return a;
    }

    private static JsonObject block(LocalDateTime start, LocalDateTime end) {
        return Json.obj("start", STAMP.format(start), "end", STAMP.format(end), "minutes", round(minutesBetween(start, end), 1));
    }

    private static Map<String, Double> stageMinutes(List<List<Stage>> sessions) {
        Map<String, Double> minutes = new LinkedHashMap<>();
        for (List<Stage> session : sessions) for (Stage s : session) minutes.merge(s.name(), s.minutes(), Double::sum);
        return minutes;
    }

    private static JsonObject stageTotals(Map<String, Double> minutes) {
        double all = minutes.values().stream().mapToDouble(Double::doubleValue).sum();
        double asleep = minutes.entrySet().stream().filter(e -> e.getKey().startsWith("asleep")).mapToDouble(Map.Entry::getValue).sum();
        JsonObject totals = new JsonObject();
        minutes.forEach((stage, m) -> totals.add(stage, Json.obj("total_minutes", Math.round(m),
                "percent", round(all > 0 ? m / all : 0, 3), "percent_of_sleep", round(asleep > 0 ? m / asleep : 0, 3))));
        return totals;
    }

    private static double asleepMinutes(List<Stage> session) {
        return session.stream().filter(Stage::asleep).mapToDouble(Stage::minutes).sum();
    }

    private static String wakeDate(List<Stage> session) {
        return session.stream().filter(Stage::asleep).map(Stage::end).max(Comparator.naturalOrder()).orElseThrow().toLocalDate().toString();
    }

    private static boolean overlaps(List<Stage> session, Stage other) {
        return session.stream().anyMatch(s -> s.start().isBefore(other.end()) && other.start().isBefore(s.end()));
    }

    static double minutesBetween(LocalDateTime a, LocalDateTime b) {
        return Duration.between(a, b).getSeconds() / 60.0;
    }

    private static List<Double> values(List<Sample> samples, Predicate<LocalDateTime> when) {
        List<Double> values = new ArrayList<>();
        for (Sample s : samples) if (when.test(s.t())) values.add(s.v());
        return values;
    }

    private static Double mean(List<Sample> samples, Predicate<LocalDateTime> when) {
        List<Double> v = values(samples, when);
        return v.isEmpty() ? null : avg(v);
    }

    private static double avg(List<Double> v) {
        return v.stream().mapToDouble(Double::doubleValue).average().orElse(0);
    }

    private static double stdev(List<Double> v) {
        double m = avg(v);
        return Math.sqrt(v.stream().mapToDouble(x -> (x - m) * (x - m)).sum() / v.size());
    }

    private static double share(List<Double> v, double below) {
        return round(v.stream().filter(x -> x < below).count() / (double) v.size(), 3);
    }

    private static Double round(Double v) {
        return round(v, 1);
    }

    private static Double round(Double v, int places) {
        if (v == null) return null;
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
