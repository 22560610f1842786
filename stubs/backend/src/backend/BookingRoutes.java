/*
 * Part of the backend stand-in (see BackendServer): doctors' profiles and videos, and booking an
 * appointment at one of their clinics (locations, a day's slots, the booking, its OTP check) and the
 * user's appointments. Appointments are kept per user under state key "appointments", id to
 * appointment; a booking also keeps its patient among the user's profiles (MeRoutes). A phone number
 * the user has confirmed by OTP is kept under "phones"; a booking for another number is held
 * (appt_status 2) until its OTP is confirmed. Each OTP is sent as an SMS kept under the user
 * "phone:<number>", state key "sms", where a test reads it as the user would.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class BookingRoutes {
    /** Doctor videos per page; the app asks for the next page at the number it holds. */
    private static final int PAGE = 3;
    /** How long an OTP may be used, and how far ahead a slot may be booked. */
    private static final long OTP_LIFE = 10 * 60 * 1000L;
    private static final int WINDOW_DAYS = 90;
    private static final String[] PERIODS = {"morning_slots", "afternoon_slots", "evening_slots"};

    /** An OTP sent for one held booking: the code, when it stops being valid, whose booking it is. */
    private static final class Otp {
        String code, user, apptId, phone;
        long expires;
        /** The codes a resend replaced: they have expired. */
        final Set<String> replaced = new HashSet<>();
    }

    static void register(BackendServer server) {
        Store store = server.store;
        Map<String, Otp> otps = new ConcurrentHashMap<>();
        Random random = new Random();
        server.route("/videos/doctor_profile", request -> profile(store, request));
        server.route("/videos/doctor", request -> videos(store, request));
        for (JsonElement doctor : store.list("doctors")) {
            String id = doctor.getAsJsonObject().get("id").getAsString();
            server.route("/doctor/get_locations/" + id, request -> locations(store, id));
        }
        server.route("/appointments/fetch_slots", request -> slots(store, request.get("did"), request.get("date")));
        server.route("/user/book_appointment", request -> book(store, request, otps, random));
        server.route("/user_login/resend_otp", request -> {
            Otp otp = otps.get(request.get("key"));
            if (otp != null) {
                send(store, otp, random);
            }
            return Routes.status(otp != null);
        });
        server.route("/user_login/validate_otp", request -> validate(store, otps, request));
        server.route("/user/get_appointments", request -> appointments(store, request.user()));
        server.route("/user/cancel_appointment", request -> cancel(store, request));
    }

    private static Map<String, JsonObject> appointmentsOf(Store store, String user) {
        return store.state(user, "appointments", LinkedHashMap::new);
    }

    private static List<JsonObject> clinics(Store store, String doctorId) {
        List<JsonObject> clinics = new ArrayList<>();
        for (JsonElement element : store.list("clinics")) {
            if (element.getAsJsonObject().get("doctor_id").getAsString().equals(doctorId)) {
                clinics.add(element.getAsJsonObject());
            }
        }
        return clinics;
    }

    /** "17:00" as the app shows it: "5:00 PM". */
    private static String clock(String time) {
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]);
        return (hour % 12 == 0 ? 12 : hour % 12) + ":" + parts[1] + (hour < 12 ? " AM" : " PM");
    }

    /** A clinic's timings as the app reads them: day to "9:00 AM - 12:00 PM& 5:00 PM - 7:00 PM". */
    private static JsonObject timings(JsonObject clinic) {
        JsonObject timings = new JsonObject();
        for (Map.Entry<String, JsonElement> day : clinic.getAsJsonObject("timings").entrySet()) {
            StringBuilder text = new StringBuilder();
            for (String range : day.getValue().getAsString().split("&")) {
                String[] ends = range.split("-");
                text.append(text.length() > 0 ? "& " : "").append(clock(ends[0])).append(" - ").append(clock(ends[1]));
            }
            timings.addProperty(day.getKey(), text.toString());
        }
        return timings;
    }

    /** The doctor, followers counted on with every user that follows, and the doctor's clinics. */
    private static JsonObject profile(Store store, BackendServer.Request request) {
        JsonObject doctor = store.find("doctors", "id", request.get("did"));
        JsonObject reply = Routes.status(doctor != null);
        if (doctor == null) {
            return reply;
        }
        String id = doctor.get("id").getAsString();
        JsonObject profile = doctor.deepCopy();
        int followers = 0;
        boolean following = false;
        for (String user : store.users()) {
            Object bookmarks = store.peek(user, "bookmarks");
            if (bookmarks instanceof Map && "doctor".equals(((Map<?, ?>) bookmarks).get(id))) {
                followers++;
                following |= user.equals(request.user());
            }
        }
        profile.addProperty("no_of_followers", doctor.get("no_of_followers").getAsInt() + followers);
        profile.addProperty("is_following", following);
        profile.addProperty("no_of_videos", doctorVideos(store, id).size());
        JsonArray practice = new JsonArray();
        for (JsonObject clinic : clinics(store, id)) {
            JsonObject entry = clinic.deepCopy();
            entry.remove("doctor_id");
            entry.add("timings", timings(clinic));
            practice.add(entry);
        }
        reply.add("profile", profile);
        reply.add("practice", practice);
        return reply;
    }

    private static List<JsonObject> doctorVideos(Store store, String doctorId) {
        return store.newest(video -> video.get("doctor_id").getAsString().equals(doctorId));
    }

    /** One page of the doctor's videos, latest first, from index on. */
    private static JsonObject videos(Store store, BackendServer.Request request) {
        List<JsonObject> videos = doctorVideos(store, request.get("did"));
        int index = Integer.parseInt(request.get("index")), end = Math.min(index + PAGE, videos.size());
        JsonObject reply = Routes.status(true);
        JsonArray results = store.page(reply, videos, index, PAGE, request.user());
        reply.addProperty("more_results", end < videos.size());
        reply.addProperty("count", videos.size());
        reply.add("results", results);
        return reply;
    }

    /** The doctor's clinics by hospital location id: name, area, city and the week's timings as text. */
    private static JsonObject locations(Store store, String doctorId) {
        JsonObject reply = Routes.status(true);
        for (JsonObject clinic : clinics(store, doctorId)) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, JsonElement> day : timings(clinic).entrySet()) {
                text.append(text.length() > 0 ? "\n" : "").append(day.getKey().substring(0, 1).toUpperCase())
                        .append(day.getKey(), 1, 3).append(": ").append(day.getValue().getAsString().replace("& ", ", "));
            }
            JsonObject location = new JsonObject();
            location.add("hlid", clinic.get("hospital_location_id"));
            location.add("name", clinic.get("hospital_name"));
            location.add("area", clinic.get("area_name"));
            location.add("city", clinic.get("location_name"));
            location.addProperty("timings", text.toString());
            reply.add(clinic.get("hospital_location_id").getAsString(), location);
        }
        return reply;
    }

    private static Date parse(String pattern, String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        return format.parse(text);
    }

    /** Every held or confirmed appointment of every user at this clinic on this day (yyyy-MM-dd) and time. */
    private static boolean taken(Store store, String clinic, String day, String time) {
        for (String user : store.users()) {
            Object kept = store.peek(user, "appointments");
            for (Object value : kept instanceof Map ? ((Map<?, ?>) kept).values() : new ArrayList<>()) {
                JsonObject appointment = (JsonObject) value;
                if (appointment.get("hospital_location_id").getAsString().equals(clinic) && appointment.get("date").getAsString().equals(day)
                        && appointment.get("time").getAsString().equals(time) && appointment.get("appt_status").getAsInt() != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The doctor's slots on a day (yyyyMMdd, today when absent) at each clinic: those outside the
     * clinic's hours that day are unavailable (5), as are past ones (3) and booked ones (4); a clinic
     * closed that day has no slots. A day before today or beyond the booking window gives state false.
     */
    private static JsonObject slots(Store store, String doctorId, String date) throws ParseException {
        Date now = new Date();
        Date day = date.isEmpty() ? now : parse("yyyyMMdd", date);
        long days = (parse("yyyyMMdd", new SimpleDateFormat("yyyyMMdd").format(day)).getTime()
                - parse("yyyyMMdd", new SimpleDateFormat("yyyyMMdd").format(now)).getTime()) / (24 * 3600 * 1000L);
        JsonObject reply = new JsonObject();
        List<JsonObject> clinics = clinics(store, doctorId);
        reply.addProperty("state", days >= 0 && days <= WINDOW_DAYS && !clinics.isEmpty());
        reply.addProperty("showing_date", new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH).format(day));
        String weekday = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day).toLowerCase();
        String isoDay = new SimpleDateFormat("yyyy-MM-dd").format(day);
        JsonObject timeSlots = new JsonObject();
        for (JsonObject clinic : clinics) {
            String hlid = clinic.get("hospital_location_id").getAsString();
            JsonObject entry = new JsonObject();
            JsonElement hours = clinic.getAsJsonObject("timings").get(weekday);
            entry.addProperty("no_slots", hours == null);
            entry.addProperty("no_slots_reason", hours == null ? "The doctor is not at this clinic on "
                    + weekday.substring(0, 1).toUpperCase() + weekday.substring(1) + "s" : "");
            JsonObject slots = store.find("slots", "hospital_location_id", hlid);
            for (String period : PERIODS) {
                JsonArray list = new JsonArray();
                for (JsonElement element : hours == null ? new JsonArray() : slots.getAsJsonArray(period)) {
                    JsonObject slot = element.getAsJsonObject().deepCopy();
                    String time = slot.get("send_time").getAsString(), reason = "";
                    boolean open = false;
                    for (String range : hours.getAsString().split("&")) {
                        String[] ends = range.split("-");
                        open |= time.compareTo(ends[0]) >= 0 && time.compareTo(ends[1]) < 0;
                    }
                    if (!open) {
                        reason = "5";
                    } else if (parse("yyyy-MM-dd HH:mm", isoDay + " " + time).before(now)) {
                        reason = "3";
                    } else if (taken(store, hlid, isoDay, time)) {
                        reason = "4";
                    }
                    slot.addProperty("available", reason.isEmpty());
                    slot.addProperty("unavailability_reason", reason);
                    slot.add("charges", slots.get("charges"));
                    list.add(slot);
                }
                entry.add(period, list);
            }
            timeSlots.add(hlid, entry);
        }
        reply.add("time_slots", timeSlots);
        return reply;
    }

    /** A new code for a held booking, sent by SMS to its phone. */
    private static void send(Store store, Otp otp, Random random) {
        if (otp.code != null) {
            otp.replaced.add(otp.code);
        }
        otp.code = String.format("%06d", random.nextInt(1000000));
        otp.expires = System.currentTimeMillis() + OTP_LIFE;
        store.<List<String>>state("phone:" + otp.phone, "sms", ArrayList::new).add("Your booking code is " + otp.code);
    }

    /**
     * Books the slot when it is still free: keeps the patient among the user's profiles and the
     * appointment, confirmed at once for a phone the user has confirmed before, else held until its
     * OTP (sent by SMS) is confirmed with the key in the reply.
     */
    private static JsonObject book(Store store, BackendServer.Request request, Map<String, Otp> otps, Random random) throws Exception {
        String user = request.user(), clinicId = request.get("hospital_location_id"), date = request.get("date"), time = request.get("time");
        JsonObject clinic = store.find("clinics", "hospital_location_id", clinicId);
        JsonObject reply = Routes.status(false);
        if (clinic == null || !clinic.get("doctor_id").getAsString().equals(request.get("doctor_id"))) {
            reply.addProperty("status_code", 1);
            return reply;
        }
        JsonObject day = slots(store, request.get("doctor_id"), new SimpleDateFormat("yyyyMMdd").format(parse("yyyy-MM-dd", date)));
        boolean free = false;
        for (String period : PERIODS) {
            for (JsonElement slot : day.getAsJsonObject("time_slots").getAsJsonObject(clinicId).getAsJsonArray(period)) {
                free |= slot.getAsJsonObject().get("send_time").getAsString().equals(time) && slot.getAsJsonObject().get("available").getAsBoolean();
            }
        }
        if (!day.get("state").getAsBoolean() || !free) {
            reply.addProperty("status_code", 1);
            return reply;
        }
        JsonObject saved = MeRoutes.addProfile(store, request);
        Set<String> phones = store.state(user, "phones", HashSet::new);
        boolean otp = !phones.contains(request.get("mobile_number"));
        JsonObject appointment = new JsonObject();
        String id = "" + store.nextId();
        appointment.addProperty("appt_id", id);
        appointment.addProperty("user_id", request.get("user_id"));
        appointment.add("ppid", saved.get("ppid"));
        for (String field : new String[]{"first_name", "last_name", "relation", "email", "gender", "date_of_birth", "mobile_number",
                "doctor_id", "hospital_location_id", "date", "time", "reason_for_visit"}) {
            appointment.addProperty(field, request.get(field));
        }
        appointment.add("doctor_name", store.find("doctors", "id", request.get("doctor_id")).get("name"));
        appointment.add("clinic_name", clinic.get("hospital_name"));
        appointment.add("area", clinic.get("area_name"));
        appointment.add("city", clinic.get("location_name"));
        appointment.addProperty("appt_status", otp ? 2 : 0);
        appointmentsOf(store, user).put(id, appointment);
        reply.addProperty("status", true);
        reply.addProperty("status_code", 0);
        reply.addProperty("appt_id", Integer.parseInt(id));
        reply.add("ppid", saved.get("ppid"));
        reply.add("profiles", saved.get("profiles"));
        reply.addProperty("otp", otp);
        if (otp) {
            Otp sent = new Otp();
            sent.user = user;
            sent.apptId = id;
            sent.phone = request.get("mobile_number");
            send(store, sent, random);
            String key = Long.toHexString(random.nextLong());
            otps.put(key, sent);
            reply.addProperty("key", key);
        } else {
            reply.addProperty("key", "");
        }
        return reply;
    }

    /**
     * 0: the code is right, the booking is confirmed and the phone known from then on; 1: a wrong
     * code, the held booking is dropped (the user books again); 2: the code has expired or a resend
     * has replaced it (a resend makes a new one); -1: no booking is held under the key.
     */
    private static JsonObject validate(Store store, Map<String, Otp> otps, BackendServer.Request request) {
        Otp otp = otps.get(request.get("key"));
        String sent = request.get("code");
        int code = otp == null ? -1 : otp.replaced.contains(sent) || System.currentTimeMillis() > otp.expires ? 2
                : otp.code.equals(sent) ? 0 : 1;
        if (code == 0 || code == 1) {
            otps.remove(request.get("key"));
            Map<String, JsonObject> appointments = appointmentsOf(store, otp.user);
            if (code == 0) {
                JsonObject held = appointments.get(otp.apptId);
                if (held.get("appt_status").getAsInt() == 2) {
                    held.addProperty("appt_status", 0);
                }
                store.<Set<String>>state(otp.user, "phones", HashSet::new).add(otp.phone);
            } else {
                appointments.remove(otp.apptId);
            }
        }
        JsonObject reply = Routes.status(code == 0);
        reply.addProperty("status_code", code);
        return reply;
    }

    private static Date when(JsonObject appointment) throws ParseException {
        return parse("yyyy-MM-dd HH:mm", appointment.get("date").getAsString() + " " + appointment.get("time").getAsString());
    }

    /** The user's appointments: ids of those to come (soonest first) and past (latest first), and each by id. */
    private static JsonObject appointments(Store store, String user) throws ParseException {
        List<JsonObject> all = new ArrayList<>(appointmentsOf(store, user).values());
        Date now = new Date();
        JsonObject reply = Routes.status(true);
        JsonArray upcoming = new JsonArray(), past = new JsonArray();
        all.sort((a, b) -> (a.get("date").getAsString() + a.get("time").getAsString()).compareTo(b.get("date").getAsString() + b.get("time").getAsString()));
        for (int i = 0; i < all.size(); i++) {
            JsonObject appointment = all.get(i);
            if (!when(appointment).before(now)) {
                upcoming.add(appointment.get("appt_id"));
            }
            JsonObject latestFirst = all.get(all.size() - 1 - i);
            if (when(latestFirst).before(now)) {
                past.add(latestFirst.get("appt_id"));
            }
            JsonObject sent = appointment.deepCopy();
            sent.addProperty("time", appointment.get("time").getAsString() + ":00");
            reply.add(appointment.get("appt_id").getAsString(), sent);
        }
        reply.add("upcoming", upcoming);
        reply.add("past", past);
        return reply;
    }

    /** Cancels one of the user's appointments to come: 0 done, 1 with the reason it can't be. */
    private static JsonObject cancel(Store store, BackendServer.Request request) throws ParseException {
        JsonObject appointment = appointmentsOf(store, request.user()).get(request.get("appt_id"));
        JsonObject reply = Routes.status(appointment != null);
        if (appointment == null) {
            return reply;
        }
        String reason = appointment.get("appt_status").getAsInt() == 1 ? "This appointment is already cancelled."
                : when(appointment).before(new Date()) ? "A past appointment cannot be cancelled." : "";
        if (reason.isEmpty()) {
            appointment.addProperty("appt_status", 1);
        }
        reply.addProperty("status_code", reason.isEmpty() ? 0 : 1);
        reply.addProperty("appt_id", Integer.parseInt(request.get("appt_id")));
        reply.addProperty("failure_reason", reason);
        return reply;
    }
}
