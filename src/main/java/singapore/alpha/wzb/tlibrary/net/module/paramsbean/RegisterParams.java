package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class RegisterParams {
    private String phone;
    private String password;
    private String subPassword;
    private String verificationCode;
    private String invitationCode;
    private String recommendCode;

    public RegisterParams(String phone, String password, String subPassword, String verificationCode, String invitationCode, String recommendCode) {
        this.phone = phone;
        this.password = password;
        this.subPassword = subPassword;
        this.verificationCode = verificationCode;
        this.invitationCode = invitationCode;
        this.recommendCode = recommendCode;
    }
}
