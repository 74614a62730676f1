/*
 * Response for the next scratch card: busData carries the card's id, amount, multiple, content,
 * error rates, balance_count, account_balance and is_coin, each private and exposed only through a
 * getter. Amounts and balances arrive as strings, counts and rates as ints.
 */
package com.jr.module_ggl.data;

public class GameValueResult {
    public BusData busData;

    public static class BusData {
        private int id;
        private int error_rate;
        private int multiple;
        private int is_coin;
        private String amount;
        private int inspire_error_rate;
        private int balance_count;
        private String content;
        private String account_balance;

        public int getId() {
            return id;
        }

        public int getError_rate() {
            return error_rate;
        }

        public int getMultiple() {
            return multiple;
        }

        /**
         * The getter keeps the field's own name rather than a get prefix.
         */
        public int is_coin() {
            return is_coin;
        }

        public String getAmount() {
            return amount;
        }

        public int getInspire_error_rate() {
            return inspire_error_rate;
        }

        public int getBalance_count() {
            return balance_count;
        }

        public String getContent() {
            return content;
        }

        public String getAccount_balance() {
            return account_balance;
        }
    }
}
