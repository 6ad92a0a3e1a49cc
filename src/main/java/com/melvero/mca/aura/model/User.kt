/*
 * User context: profile, account number, and product, purchase and STB lists.
 */
package com.melvero.mca.aura.model

data class User(
    val userProductList: List<String>,
    val userPurchaseList: List<String>,
    val userProfile: String,
    val userAccountNumber: String,
    val userSTBList: List<String>
)
