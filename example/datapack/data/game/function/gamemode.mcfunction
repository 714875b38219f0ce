gamemode creative @a
gamemode adventure Alex
