package selection;

/**
 * Told which item a selection bottom sheet picked (BaseBottomSheetFragment.notifyItemSelected).
 */
public interface SelectionListener {
    /**
     * @param data the object the picked card wraps (CategoryItemBase.getData()), for example an
     *             EmailCategory or an Account
     */
    void onItemSelected(Object data);
}
