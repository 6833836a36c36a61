package galnolix.apps.periodictable.hd;

/**
 * Model of one element: its atomic number and its type code (0-9, as PeriodicTableFragment
 * assigns them), with the cell background, colour and type name that belong to the type.
 */
public class Element {

    public int number;
    public int type;

    // Indexed by type code: 0 other nonmetals, 1 noble gases, 2 halogens, 3 metalloids,
    // 4 post-transition metals, 5 transition metals, 6 lanthanoids, 7 actinoids,
    // 8 alkaline earth metals, 9 alkali metals.
    private static final int[] COLORS = {R.color.other_nonmetals, R.color.noble_gases, R.color.halogens,
            R.color.metalloids, R.color.post_transition_metals, R.color.transition_metals, R.color.lanthanoids,
            R.color.actinoids, R.color.alkaline_earth_metals, R.color.alkali_metals};
    private static final int[] TYPE_NAMES = {R.string.other_nonmetals, R.string.noble_gases, R.string.halogens,
            R.string.metalloids, R.string.post_transition_metals, R.string.transition_metals, R.string.lanthanoids,
            R.string.actinoids, R.string.alkaline_earth_metals, R.string.alkali_metals};

    public Element() {
    }

    /**
     * @param index zero-based position in the table, so the atomic number is index + 1
     */
    public Element(int index, int type) {
        this.number = index + 1;
        this.type = type;
    }

    /**
     * The cell background: the type's colour, or the bordered background of the activated cell.
     */
    public int getBackgroundResource(boolean activated) {
        return activated ? R.drawable.cell_activated : COLORS[type];
    }

    public int getColorRes() {
        return COLORS[type];
    }

    public int getTypeNameRes() {
        return TYPE_NAMES[type];
    }
}
