package model;

/** Pusher reply to /kubi, read by Gson. */
public class PresenceResponse {
}
