/*
 * Declares an empty class with no fields, parameters or members.
 */
package com.jalnoren.service.coloring.api.pay.bean

class GoogleInAppOfferBean
