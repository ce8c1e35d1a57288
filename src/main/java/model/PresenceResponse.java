package model;

/**
 * Pusher reply to /kubi, read by Gson: the channel and name the command was sent on, and the
 * command values the server received.
 */
public class PresenceResponse {

    private String channel;

    private String name;

    private float pan;

    private float tilt;

    private String mode;

    private int speed;

    private String kubiUserHashId;

    public String getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public float getPan() {
        return pan;
    }

    public float getTilt() {
        return tilt;
    }

    public String getMode() {
        return mode;
    }

    public int getSpeed() {
        return speed;
    }

    public String getKubiUserHashId() {
        return kubiUserHashId;
    }
}
