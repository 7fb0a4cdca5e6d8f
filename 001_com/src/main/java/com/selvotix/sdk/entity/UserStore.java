/*
 * Keeps one process-wide current User in a static field; currentUser() creates a new User on first
 * read or after setCurrentUser(null).
 */
package com.selvotix.sdk.entity;

public class UserStore {
	private static User currentUser;


    public static User currentUser(){ 
    	System.out.println("==========currentUser=="+currentUser);
    	if(currentUser==null){
    		currentUser=new User();
    	}
        return currentUser; 
    }

    public static void setCurrentUser(User curUser){
    	 System.out.println("setCurrentUser");System.out.println("==========currentUser=="+curUser);
         currentUser = curUser;
    }


}
