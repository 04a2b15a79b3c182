/*
 * Runs one send attempt for p: it logs and skips when the network check fails, and otherwise sends
 * with the stored retry flag and clears p's sending mark.
 */
package com.baidu.android.pushservice.f;

class q implements Runnable {
   final p sender;
   final boolean retry;

   q(p outer, boolean flag) {
      this.sender = outer;
      this.retry = flag;
   }

   @Override
   public void run() {
      // Sends only when the network is reachable
      if(!com.baidu.frontia.base.b.a.b(this.sender.context)) {
         com.baidu.frontia.base.a.a.a.d("Statistics-BaseSender", "Network is not reachable!");
      } else {
         p.send(this.sender, this.retry);
         this.sender.sending = false;
      }

   }
}
