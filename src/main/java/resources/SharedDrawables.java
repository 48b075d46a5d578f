package resources;

/** Drawables shared by the room panels. */
public final class SharedDrawables {
    private SharedDrawables() {
    }

    public static final int icon_room_maixu = R.drawable.icon_room_maixu;
}
