/*
 * Stand-in for the data binding processor's generated DataBindingComponent interface (the app
 * declares no binding adapters, so it has no members).
 */
package android.databinding;

public interface DataBindingComponent {
}
