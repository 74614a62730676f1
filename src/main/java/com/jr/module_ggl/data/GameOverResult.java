/*
 * Response of a finished scratch card: busData holds reward, balance_count, account_balance and
 * is_coin, each private and read only through its getter.
 */
package com.jr.module_ggl.data;

public class GameOverResult {
    public BusData busData;

    public static class BusData {
        private String reward;
        private int balance_count;
        private String account_balance;
        private int is_coin;

        public String getReward() {
            return reward;
        }

        public int getBalance_count() {
            return balance_count;
        }

        public String getAccount_balance() {
            return account_balance;
        }

        public int is_coin() {
            return is_coin;
        }
    }
}
