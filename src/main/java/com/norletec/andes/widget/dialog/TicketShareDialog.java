/*
 * Shows a QR code for a ticket number so the ticket can be passed to someone else.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.MeetingOrderDetailResponse;

/**
 * 转赠门票：门票号的二维码
 */
public class TicketShareDialog extends QrShareDialog {

    public static TicketShareDialog newInstance(Context context, MeetingOrderDetailResponse orderDetail, String ticketNo) {
        TicketShareDialog dialog = new TicketShareDialog();
        // The ticket number itself is the QR content, not a link.
        dialog.share(ticketNo);
        return dialog;
    }
}
