package com.oblalor.android.control;

/** One refresh package offered on the buy-refresh screen, kept as the tag of its row. */
final class BuyRefreshOption {

    final String count;
    final String text;
    final int price;

    BuyRefreshOption(BuyRefreshActivity activity, String count, String text, int oldCount, int zengsongcount,
            boolean isChecked, int discount, int orivalPrice, int jobelPrice, String perPrice, int promptmessagePrice) {
        this.count = count;
        this.text = text;
        this.price = jobelPrice;
    }
}
