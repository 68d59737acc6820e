/*
 * Callback a caller passes to learn that an ad closed or failed.
 */
package app.ads;

public interface AdCallback
{
    void onAdClosed();
    void onAdFailedToShow();
}
