/*
 * Declares an empty interface, so implementing it requires no members.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.model.interfaces

interface IAccountBusiness {

}
