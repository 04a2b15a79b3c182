package com.baidu.android.pushservice.f;

class q implements Runnable {
   final p b;
   final boolean a_4;

   q(p outer, boolean flag) {
      this.b = outer;
      this.a_4 = flag;
   }

   @Override
   public void run() {
      // Sends only when the network is reachable
      if(!com.baidu.frontia.base.b.a.b(this.b.a_4)) {
         com.baidu.frontia.base.a.a.a.d("Statistics-BaseSender", "Network is not reachable!");
      } else {
         p.access$2400(this.b, this.a_4);
         this.b.c_3 = false;
      }

   }
}
