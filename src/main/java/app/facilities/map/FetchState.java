package app.facilities.map;

/** Indicates the state of a fetch:
* {@code NOT_STARTED}, {@code RUNNING}, {@code FAILED},
* {@code FETCHED} and {@code COMPLETE}.
 */
public enum FetchState
{
	NOT_STARTED,
    RUNNING,
    FAILED,
    FETCHED,
    COMPLETE
}
