package gallerio;

/** The view lookup, under the name the list panel binding calls it by. */
final class ViewUtils {
    static final class ViewFinder extends viewutils.ViewFinder {
    }
}
