package sms;

public final class PurchaseMessages
{
    public static final String[] messages = { 
        "Toàn bộ nhân vật gấp đôi EXP, 2 bc xác nhận, sử dụng mãi mãi. Phí crack. Tẹt gà lun, hí.",
        "Mua trang bị thần khí siêu giá trị, 2 bc xác nhận, sử dụng vãi lun. Phí crack. Bẹp, beep.",
        "Có thể tiến hành cường hoá trang bị cực mạnh mặc kệ cấp nhiều hay ít, cương hoá 15 cấp., Chỉ cần 2 bước xác nhận, sử dụng vĩnh viễn. Phí crack. Chơi tẹt ga đê, hè.",
        "Thăng 3 cấp, cao nhất 60 cấp, 2 bc xác nhận, vĩnh viễn sử dụng. Phí crack. Chơi vui vẻ, haha.",
        "Sau khi mở, toàn bộ nhân vật có tỷ lệ gấp hai  đạt được vật phẩm quý hiếm, chỉ cần 2 bước xác nhận, vĩnh viễn sử dụng. Phí crack. Chơi thoải mái đê, hì.",
        "Lập tức đạt điểm kỹ năng, 2 bc xác nhận, sử dụng mãi mãi. Phí crack. Ợ, Búm.",
        "Tất cả nhân vật 35 cấp đến 99 cấp, 2 bc xác nhận, vĩnh viễn sử dụng. Phí crack. hihhihhiihih,hề.",
        "Đang thử nghiệm bản chính, chỉ cần 2 bc xác nhận, sử dụng mãi mãi. Phí crack. Chơi đê. Hé.",
        "Lập tức hồi sinh, 2 bc xác nhận, sử dụng vãi. Phí crack. Vui vẻ, ợ.",
        "Lập tức đạt 500000 kim tiền, thoải mái mua., 2 bc xác nhận, vĩnh viễn sử dụng. Phí crack. Hihi, hì hì." };
}
