package views;

/** The same lookup as viewutil.ViewLookup (findChildViewById), under the name the bindings call it by. */
public class ViewFinder extends viewutil.ViewLookup {
}
