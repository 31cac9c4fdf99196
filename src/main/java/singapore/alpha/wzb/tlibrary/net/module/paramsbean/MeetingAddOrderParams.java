/*
 * Bundles a meeting id and a ticket count. The only constructor needs both values, and the setters
 * can change either later with no range or sign check.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class MeetingAddOrderParams {
    private int meetingId;
    private int ticketNum;

    public MeetingAddOrderParams(int meetingId, int ticketNum) {
        this.meetingId = meetingId;
        this.ticketNum = ticketNum;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }
}
