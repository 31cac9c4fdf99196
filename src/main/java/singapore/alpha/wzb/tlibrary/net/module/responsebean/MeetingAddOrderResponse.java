/*
 * Adds nothing to AddOrderResponse and reuses its order id and order number getters.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class MeetingAddOrderResponse extends AddOrderResponse {
}
