package app.delivery;

/** How threats are delivered to the app. */
public final class DeliveryPolicy {
}
